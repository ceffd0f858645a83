// Stands in for the terminal protocol's datalinks (framing, checks, ACK/NAK, retries) over one
// file descriptor; shared by the bridge and the terminal stand-in.
#pragma once

#include <chrono>
#include <condition_variable>
#include <deque>
#include <mutex>
#include <string>
#include <thread>

// The four datalinks, in the order of DatalinkFactory.DatalinkType.
enum LinkType { LINK_PLAIN, LINK_LRC, LINK_CRC, LINK_SEQ, LINK_COUNT };
extern const char* const LINK_NAMES[LINK_COUNT];

struct LinkSettings
{
	int type = LINK_PLAIN;
	int ackTimeout = 1000;
	int ackMaxRetries = 3;
	int keepAlive = 0;
	bool duplicateCheck = false;
	bool maskNonAscii = false;
	int synBytes = 0;
};

// What send gives: the ordinals of Error.ErrorType's SUCCESS, NETWORK_ERROR and TIMEOUT.
enum { LINK_SUCCESS = 0, LINK_NETWORK_ERROR = 2, LINK_TIMEOUT = 3 };

class Link
{
public:
	// Starts reading fd at once; the caller keeps and closes fd after the link is gone.
	Link(int fd, const LinkSettings& settings);
	~Link();
	int send(const std::string& payload);
	// Waits for the next whole message; false once the link is closed.
	bool receive(std::string& payload);
	void close();

private:
	void readLoop();
	void take(unsigned char c);
	void frameDone();
	std::string frame(const std::string& payload);
	bool write(const std::string& bytes);

	int myFd;
	LinkSettings mySettings;
	std::mutex myMutex;
	std::mutex mySendMutex;
	std::mutex myWriteMutex;
	std::condition_variable myCondition;
	std::deque<std::string> myMessages;
	bool myClosed = false;
	unsigned char myAnswer = 0;
	int mySequence = 0;
	int myLastSequence = -1;
	std::chrono::steady_clock::time_point myLastActivity;
	bool myInFrame = false;
	bool myInCheck = false;
	std::string myFrame;
	std::string myCheck;
	std::thread myReader;
};
