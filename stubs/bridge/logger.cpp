// Stands in for the native library ValreRex_JNIBridge: the logger behind valrerex.logger.Logger,
// with console, rolling file and log server appenders.
#include "bridge.hpp"

#include <algorithm>
#include <cstdio>
#include <ctime>
#include <deque>
#include <fstream>
#include <mutex>
#include <sstream>

#include <netinet/in.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

#include "valrerex_logger_Logger.h"

namespace
{

// In the order of Logger.LoggerSettings.
const char* const SETTINGS[] = {"LOG_LEVEL", "LOG_LEVEL_AND_APPENDERS", "PATTERN", "LOGGING_FILE_BASE_NAME", "FILESIZE", "FILE_MAX_NUMBER", "SERVER_LOG_PORT", "SERVER_LOG_STORE", "SERVER_LOG_STORE_MAX_MESSAGES"};
const char* const LEVELS[] = {"OFF", "FATAL", "ERROR", "WARN", "INFO", "DEBUG", "TRACE"};
const char* const APPENDERS[] = {"console", "file", "server"};
enum { FATAL = 1, ERROR, WARN, INFO, DEBUG, TRACE };
enum { CONSOLE = 1, FILE_APPENDER = 2, SERVER = 4 };

std::mutex theMutex;
int theLevel = INFO;
int theAppenders = CONSOLE;
std::string thePattern = "%d %p %c - %m%n";
std::string theFileName = "valrerex.log";
long theFileSize = 1048576;
long theFileMax = 5;
long thePort = 0;
bool theStore = false;
long theStoreMax = 100;
std::deque<std::string> theStored;
int theListener = -1;
long theListenerPort = 0;
std::vector<int> theClients;

std::string trim(const std::string& text)
{
	size_t nStart = text.find_first_not_of(" \t\r\n");
	return nStart == std::string::npos ? "" : text.substr(nStart, text.find_last_not_of(" \t\r\n") - nStart + 1);
}

template <size_t N> int indexOf(const char* const (&names)[N], const std::string& name)
{
	auto found = std::find(names, names + N, name);
	return found == names + N ? -1 : found - names;
}

void acceptClients(int listener)
{
	for (int client; (client = accept(listener, nullptr, nullptr)) >= 0; )
	{
		std::lock_guard<std::mutex> lock(theMutex);
		for (auto& line : theStored)
		{
			send(client, line.data(), line.size(), MSG_NOSIGNAL);
		}
		theClients.push_back(client);
	}
}

// Listens on the log server's port while the server appender is on.
bool updateServer()
{
	bool bWanted = (theAppenders & SERVER) && thePort > 0;
	if (theListener >= 0 && (!bWanted || theListenerPort != thePort))
	{
		shutdown(theListener, SHUT_RDWR);
		close(theListener);
		theListener = -1;
	}
	if (!bWanted || theListener >= 0)
	{
		return true;
	}
	int fd = socket(AF_INET, SOCK_STREAM, 0);
	int nOn = 1;
	setsockopt(fd, SOL_SOCKET, SO_REUSEADDR, &nOn, sizeof nOn);
	sockaddr_in address = {};
	address.sin_family = AF_INET;
	address.sin_port = htons(thePort);
	address.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
	if (bind(fd, reinterpret_cast<sockaddr*>(&address), sizeof address) != 0 || listen(fd, 8) != 0)
	{
		close(fd);
		return false;
	}
	theListener = fd;
	theListenerPort = thePort;
	std::thread(acceptClients, fd).detach();
	return true;
}

bool toCount(const std::string& value, long& number)
{
	long n = 0;
	if (!toNumber(value, n) || n < 0)
	{
		return false;
	}
	number = n;
	return true;
}

bool applySetting(int nSetting, const std::string& value)
{
	switch (nSetting)
	{
	case 0:
	{
		int nLevel = indexOf(LEVELS, value);
		theLevel = nLevel < 0 ? theLevel : nLevel;
		return nLevel >= 0;
	}
	case 1:
	{
		std::stringstream parts(value);
		std::string part;
		std::getline(parts, part, ',');
		int nLevel = indexOf(LEVELS, trim(part));
		int nAppenders = 0;
		while (std::getline(parts, part, ','))
		{
			int n = indexOf(APPENDERS, trim(part));
			if (n < 0)
			{
				return false;
			}
			nAppenders |= 1 << n;
		}
		if (nLevel < 0)
		{
			return false;
		}
		theLevel = nLevel;
		theAppenders = nAppenders;
		return updateServer();
	}
	case 2:
		thePattern = value;
		return true;
	case 3:
		theFileName = value.empty() ? theFileName : value;
		return !value.empty();
	case 4:
		return toCount(value, theFileSize);
	case 5:
		return toCount(value, theFileMax);
	case 6:
		return toCount(value, thePort) && thePort <= 65535 && updateServer();
	case 7:
		if (value != "true" && value != "false")
		{
			return false;
		}
		theStore = value == "true";
		return true;
	case 8:
		return toCount(value, theStoreMax);
	}
	return false;
}

std::string now()
{
	timeval time;
	gettimeofday(&time, nullptr);
	tm local;
	localtime_r(&time.tv_sec, &local);
	char buffer[32];
	size_t n = strftime(buffer, sizeof buffer, "%Y-%m-%d %H:%M:%S", &local);
	snprintf(buffer + n, sizeof buffer - n, ".%03ld", long(time.tv_usec / 1000));
	return buffer;
}

std::string format(int nLevel, const std::string& name, const std::string& message, int nLine)
{
	std::string out;
	for (size_t n = 0; n < thePattern.size(); ++n)
	{
		if (thePattern[n] != '%' || n + 1 == thePattern.size())
		{
			out += thePattern[n];
			continue;
		}
		switch (thePattern[++n])
		{
		case 'd': out += now(); break;
		case 'p': out += LEVELS[nLevel]; break;
		case 'c': out += name; break;
		case 'm': out += message; break;
		case 'L': out += nLine == -1 ? "" : std::to_string(nLine); break;
		case 'n': out += '\n'; break;
		case '%': out += '%'; break;
		default: out += std::string("%") + thePattern[n];
		}
	}
	return out;
}

// Moves the file to .1, .1 to .2 and so on, keeping theFileMax of them.
void roll()
{
	auto numbered = [](long n) { return theFileName + "." + std::to_string(n); };
	std::remove(numbered(theFileMax).c_str());
	for (long n = theFileMax - 1; n >= 1; --n)
	{
		std::rename(numbered(n).c_str(), numbered(n + 1).c_str());
	}
	// With none to keep, the file just goes.
	if (theFileMax == 0 || std::rename(theFileName.c_str(), numbered(1).c_str()) != 0)
	{
		std::remove(theFileName.c_str());
	}
}

void writeFile(const std::string& line)
{
	FILE* file = fopen(theFileName.c_str(), "a");
	if (file != nullptr && fseek(file, 0, SEEK_END) == 0 && ftell(file) > 0 && ftell(file) + long(line.size()) > theFileSize)
	{
		fclose(file);
		roll();
		file = fopen(theFileName.c_str(), "a");
	}
	if (file != nullptr)
	{
		fputs(line.c_str(), file);
		fclose(file);
	}
}

void log(JNIEnv* env, jobject thiz, int nLevel, jstring message, jint nLine)
{
	std::lock_guard<std::mutex> lock(theMutex);
	if (nLevel > theLevel)
	{
		return;
	}
	std::string* name = handleOf<std::string>(env, thiz);
	std::string line = format(nLevel, name == nullptr ? "" : *name, toString(env, message), nLine);
	if (theAppenders & CONSOLE)
	{
		fputs(line.c_str(), stdout);
		fflush(stdout);
	}
	if (theAppenders & FILE_APPENDER)
	{
		writeFile(line);
	}
	if (theAppenders & SERVER)
	{
		auto gone = [&line](int fd)
		{
			bool bGone = send(fd, line.data(), line.size(), MSG_NOSIGNAL) < 0;
			if (bGone)
			{
				close(fd);
			}
			return bGone;
		};
		theClients.erase(std::remove_if(theClients.begin(), theClients.end(), gone), theClients.end());
		theStored.push_back(line);
		while (long(theStored.size()) > (theStore ? theStoreMax : 0))
		{
			theStored.pop_front();
		}
	}
}

}

JNIEXPORT jint JNICALL Java_valrerex_logger_Logger_initialize_1(JNIEnv* env, jclass, jstring szPropertiesFile)
{
	std::ifstream in(toString(env, szPropertiesFile));
	bool bGood = in.is_open();
	std::lock_guard<std::mutex> lock(theMutex);
	for (std::string line; std::getline(in, line); )
	{
		line = trim(line);
		size_t nEquals = line.find('=');
		if (!line.empty() && line[0] != '#')
		{
			bool bApplied = nEquals != std::string::npos && applySetting(indexOf(SETTINGS, trim(line.substr(0, nEquals))), trim(line.substr(nEquals + 1)));
			bGood = bApplied && bGood;
		}
	}
	return bGood ? 0 : 1;
}

JNIEXPORT jint JNICALL Java_valrerex_logger_Logger_setLoggerSetting_1(JNIEnv* env, jclass, jint nSetting, jstring szValue)
{
	std::lock_guard<std::mutex> lock(theMutex);
	return szValue != nullptr && applySetting(nSetting, toString(env, szValue)) ? 0 : 1;
}

JNIEXPORT jobject JNICALL Java_valrerex_logger_Logger_getLogger_1(JNIEnv* env, jclass, jstring szClassName)
{
	jclass cls = findClass(env, "valrerex/logger/Logger");
	jobject logger = env->NewObject(cls, env->GetMethodID(cls, "<init>", "()V"));
	setHandle(env, logger, new std::string(toString(env, szClassName)));
	return logger;
}

JNIEXPORT void JNICALL Java_valrerex_logger_Logger_deleteLogger(JNIEnv* env, jobject thiz)
{
	delete handleOf<std::string>(env, thiz);
	setHandle(env, thiz, nullptr);
}

// Each level's check and its log call.
#define LEVEL_NATIVES(NAME, name, LEVEL) \
	JNIEXPORT jboolean JNICALL Java_valrerex_logger_Logger_is##NAME##Enabled_1(JNIEnv*, jclass) \
	{ \
		std::lock_guard<std::mutex> lock(theMutex); \
		return LEVEL <= theLevel; \
	} \
	JNIEXPORT void JNICALL Java_valrerex_logger_Logger_##name##_1(JNIEnv* env, jobject thiz, jstring szMessage, jint nLine) \
	{ \
		log(env, thiz, LEVEL, szMessage, nLine); \
	}

LEVEL_NATIVES(Fatal, fatal, FATAL)
LEVEL_NATIVES(Error, error, ERROR)
LEVEL_NATIVES(Warn, warn, WARN)
LEVEL_NATIVES(Info, info, INFO)
LEVEL_NATIVES(Debug, debug, DEBUG)
LEVEL_NATIVES(Trace, trace, TRACE)
