// Stands in for the terminal protocol's datalinks (framing, checks, ACK/NAK, retries) over one
// file descriptor; shared by the bridge and the terminal stand-in.
#include "link.hpp"

#include <cerrno>
#include <poll.h>
#include <sys/socket.h>
#include <unistd.h>

const char* const LINK_NAMES[LINK_COUNT] = {"Datalink", "DatalinkStxEtxAckLrc", "DatalinkStxEtxCrcSendAck", "DatalinkStxEtxCrcSendAckSeqCounter"};

static const unsigned char STX = 0x02, ETX = 0x03, ACK = 0x06, NAK = 0x15, SYN = 0x16;

// The check bytes that follow ETX, computed over what lies between STX and them.
static std::string checkOf(int type, const std::string& data)
{
	if (type == LINK_PLAIN)
	{
		return "";
	}
	if (type == LINK_LRC)
	{
		char lrc = 0;
		for (char c : data)
		{
			lrc ^= c;
		}
		return std::string(1, lrc);
	}
	unsigned int crc = 0xFFFF;
	for (unsigned char c : data)
	{
		crc ^= c << 8;
		for (int n = 0; n < 8; ++n)
		{
			crc = (crc & 0x8000) ? ((crc << 1) ^ 0x1021) & 0xFFFF : (crc << 1) & 0xFFFF;
		}
	}
	return std::string{char(crc >> 8), char(crc & 0xFF)};
}

Link::Link(int fd, const LinkSettings& settings)
	: myFd(fd), mySettings(settings), myLastActivity(std::chrono::steady_clock::now())
{
	myReader = std::thread(&Link::readLoop, this);
}

Link::~Link()
{
	close();
	myReader.join();
}

void Link::close()
{
	std::lock_guard<std::mutex> lock(myMutex);
	myClosed = true;
	myCondition.notify_all();
}

std::string Link::frame(const std::string& payload)
{
	std::string data;
	if (mySettings.type == LINK_SEQ)
	{
		data += char('0' + mySequence);
		mySequence = (mySequence + 1) % 10;
	}
	for (unsigned char c : payload)
	{
		data += (mySettings.maskNonAscii && c > 0x7F) ? '?' : char(c);
	}
	data += char(ETX);
	return std::string(mySettings.synBytes, char(SYN)) + char(STX) + data + checkOf(mySettings.type, data);
}

bool Link::write(const std::string& bytes)
{
	std::lock_guard<std::mutex> lock(myWriteMutex);
	for (size_t nDone = 0; nDone < bytes.size(); )
	{
		ssize_t n = ::send(myFd, bytes.data() + nDone, bytes.size() - nDone, MSG_NOSIGNAL);
		if (n < 0 && errno == ENOTSOCK)
		{
			n = ::write(myFd, bytes.data() + nDone, bytes.size() - nDone);
		}
		if (n < 0 && errno != EINTR)
		{
			return false;
		}
		nDone += n > 0 ? n : 0;
	}
	return true;
}

int Link::send(const std::string& payload)
{
	std::lock_guard<std::mutex> sendLock(mySendMutex);
	std::string bytes = frame(payload);
	for (int nAttempt = 0; ; ++nAttempt)
	{
		std::unique_lock<std::mutex> lock(myMutex);
		if (myClosed)
		{
			return LINK_NETWORK_ERROR;
		}
		myAnswer = 0;
		myLastActivity = std::chrono::steady_clock::now();
		lock.unlock();
		if (!write(bytes))
		{
			return LINK_NETWORK_ERROR;
		}
		if (mySettings.type == LINK_PLAIN)
		{
			return LINK_SUCCESS;
		}
		lock.lock();
		myCondition.wait_for(lock, std::chrono::milliseconds(mySettings.ackTimeout), [this] { return myAnswer != 0 || myClosed; });
		if (myClosed)
		{
			return LINK_NETWORK_ERROR;
		}
		if (myAnswer == ACK)
		{
			return LINK_SUCCESS;
		}
		if (nAttempt >= mySettings.ackMaxRetries)
		{
			return LINK_TIMEOUT;
		}
	}
}

bool Link::receive(std::string& payload)
{
	std::unique_lock<std::mutex> lock(myMutex);
	myCondition.wait(lock, [this] { return !myMessages.empty() || myClosed; });
	if (myMessages.empty())
	{
		return false;
	}
	payload = myMessages.front();
	myMessages.pop_front();
	return true;
}

void Link::readLoop()
{
	for (;;)
	{
		std::unique_lock<std::mutex> lock(myMutex);
		if (myClosed)
		{
			return;
		}
		bool bIdle = mySettings.keepAlive > 0 && std::chrono::steady_clock::now() - myLastActivity >= std::chrono::milliseconds(mySettings.keepAlive);
		lock.unlock();
		// A keep-alive goes out only while no send is under way; its ACK is not waited for.
		if (bIdle && mySendMutex.try_lock())
		{
			std::string bytes = frame("");
			mySendMutex.unlock();
			lock.lock();
			myLastActivity = std::chrono::steady_clock::now();
			lock.unlock();
			write(bytes);
		}
		pollfd poller = {myFd, POLLIN, 0};
		int nReady = poll(&poller, 1, 50);
		unsigned char buffer[4096];
		ssize_t nRead = nReady > 0 ? read(myFd, buffer, sizeof buffer) : 0;
		bool bFailed = nReady < 0 ? errno != EINTR : nReady > 0 && (nRead == 0 || (nRead < 0 && errno != EINTR && errno != EAGAIN));
		if (bFailed)
		{
			close();
			return;
		}
		for (ssize_t n = 0; n < nRead; ++n)
		{
			take(buffer[n]);
		}
	}
}

void Link::take(unsigned char c)
{
	size_t nCheckLength = checkOf(mySettings.type, "").size();
	if (myInCheck)
	{
		myCheck += char(c);
	}
	else if (c == STX)
	{
		myInFrame = true;
		myFrame.clear();
		myCheck.clear();
	}
	else if (myInFrame)
	{
		myFrame += char(c);
		myInCheck = c == ETX;
	}
	else if (c == ACK || c == NAK)
	{
		// Outside a frame only the answers to a send count; SYN and anything else is skipped.
		std::lock_guard<std::mutex> lock(myMutex);
		myAnswer = c;
		myCondition.notify_all();
	}
	if (myInCheck && myCheck.size() == nCheckLength)
	{
		frameDone();
	}
}

void Link::frameDone()
{
	myInFrame = false;
	myInCheck = false;
	bool bGood = checkOf(mySettings.type, myFrame) == myCheck;
	if (mySettings.type != LINK_PLAIN)
	{
		write(std::string(1, char(bGood ? ACK : NAK)));
	}
	size_t nStart = mySettings.type == LINK_SEQ ? 1 : 0;
	if (!bGood || myFrame.size() < nStart + 1)
	{
		return;
	}
	std::lock_guard<std::mutex> lock(myMutex);
	myLastActivity = std::chrono::steady_clock::now();
	if (mySettings.type == LINK_SEQ)
	{
		int nSequence = myFrame[0];
		bool bDuplicate = mySettings.duplicateCheck && nSequence == myLastSequence;
		myLastSequence = nSequence;
		if (bDuplicate)
		{
			return;
		}
	}
	std::string payload = myFrame.substr(nStart, myFrame.size() - nStart - 1);
	// An empty frame is a keep-alive.
	if (!payload.empty())
	{
		myMessages.push_back(payload);
		myCondition.notify_all();
	}
}
