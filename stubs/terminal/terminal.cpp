// Stands in for the payment terminal: answers the bridge over TCP or a pseudo-terminal.
// Usage: terminal tcp PORT DATALINK | terminal pty DATALINK
#include <algorithm>
#include <csignal>
#include <cstdio>
#include <cstdlib>
#include <string>

#include <fcntl.h>
#include <netinet/in.h>
#include <sys/socket.h>
#include <termios.h>
#include <unistd.h>

#include "link.hpp"
#include "xml.hpp"

// Prints each message, and answers each Request with a StatusUpdate and a Response.
static void serve(int fd, const LinkSettings& settings)
{
	Link link(fd, settings);
	std::string message;
	while (link.receive(message))
	{
		printf("%s\n", message.c_str());
		fflush(stdout);
		std::string root;
		Options options;
		if (xmlDecode(message, root, options) && root == "Request")
		{
			link.send(xmlEncode("StatusUpdate", {{"SequenceNumber", options["SequenceNumber"]}, {"StatusMessage", "Processing"}}));
			options["Result"] = "0";
			link.send(xmlEncode("Response", options));
		}
	}
}

int main(int argc, char** argv)
{
	std::string mode = argc > 1 ? argv[1] : "";
	int nArgs = mode == "tcp" ? 4 : 3;
	LinkSettings settings;
	settings.type = argc == nArgs ? std::find(LINK_NAMES, LINK_NAMES + LINK_COUNT, std::string(argv[nArgs - 1])) - LINK_NAMES : LINK_COUNT;
	if ((mode != "tcp" && mode != "pty") || settings.type == LINK_COUNT)
	{
		fprintf(stderr, "usage: terminal tcp PORT DATALINK | terminal pty DATALINK\n");
		return 2;
	}
	signal(SIGPIPE, SIG_IGN);
	if (mode == "pty")
	{
		// Holding the slave open keeps the pty up between the bridge's connections.
		int master = posix_openpt(O_RDWR | O_NOCTTY);
		int slave = master < 0 || grantpt(master) != 0 || unlockpt(master) != 0 ? -1 : open(ptsname(master), O_RDWR | O_NOCTTY);
		termios tty;
		if (slave < 0 || tcgetattr(slave, &tty) != 0)
		{
			perror("pty");
			return 1;
		}
		cfmakeraw(&tty);
		tcsetattr(slave, TCSANOW, &tty);
		printf("%s\n", ptsname(master));
		fflush(stdout);
		serve(master, settings);
		return 1;
	}
	int listener = socket(AF_INET, SOCK_STREAM, 0);
	int nOn = 1;
	setsockopt(listener, SOL_SOCKET, SO_REUSEADDR, &nOn, sizeof nOn);
	sockaddr_in address = {};
	address.sin_family = AF_INET;
	address.sin_port = htons(atoi(argv[2]));
	address.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
	socklen_t nLength = sizeof address;
	if (bind(listener, reinterpret_cast<sockaddr*>(&address), nLength) != 0 || listen(listener, 1) != 0)
	{
		perror("tcp");
		return 1;
	}
	getsockname(listener, reinterpret_cast<sockaddr*>(&address), &nLength);
	printf("%d\n", ntohs(address.sin_port));
	fflush(stdout);
	for (int fd; (fd = accept(listener, nullptr, nullptr)) >= 0; close(fd))
	{
		serve(fd, settings);
	}
	return 1;
}
