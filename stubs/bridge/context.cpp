// Stands in for the native library ValreRex_JNIBridge: CommunicationContext over a socket or a
// serial port, Integra's requests, responses and events, and ChannelEvent.
#include "bridge.hpp"

#include <algorithm>
#include <atomic>
#include <cerrno>
#include <map>
#include <memory>

#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <sys/socket.h>
#include <termios.h>
#include <unistd.h>

#include "valrerex_CommunicationContext.h"
#include "valrerex_Integra.h"
#include "valrerex_channel_ChannelEvent.h"

namespace
{

struct Integra;

struct Context
{
	Channel channel;
	LinkSettings settings;
	int fd = -1;
	std::unique_ptr<Link> link;
	std::thread reader;
	std::atomic<bool> connected{false};
	// Guards integra, and is held while anything is handed to it.
	std::recursive_mutex integraMutex;
	Integra* integra = nullptr;
};

struct Integra
{
	Context* context = nullptr;
	jweak self = nullptr;
	// Keeps the Java context, and so its native part, alive as long as this Integra.
	jobject contextObject = nullptr;
	Protocol protocol;
	std::atomic<int> sequence{0};
};

struct Event
{
	std::string type;
	Channel channel;
};

const char* const RESULTS[] = {"SUCCESS", "GENERIC_ERROR", "NETWORK_ERROR", "TIMEOUT", "MISSING_PARAM"};
const int MISSING_PARAM = 4;

// The handler that the Integra's field holds now, or null.
jobject handlerOf(JNIEnv* env, jobject integra, const char* szField, const char* szType)
{
	jclass cls = env->GetObjectClass(integra);
	jobject handler = env->GetObjectField(integra, env->GetFieldID(cls, szField, szType));
	env->DeleteLocalRef(cls);
	return handler;
}

void callHandler(JNIEnv* env, jobject handler, const char* szMethod, const char* szSignature, jobject argument)
{
	jclass cls = env->GetObjectClass(handler);
	env->CallVoidMethod(handler, env->GetMethodID(cls, szMethod, szSignature), argument);
	if (env->ExceptionCheck())
	{
		env->ExceptionDescribe();
		env->ExceptionClear();
	}
	env->DeleteLocalRef(cls);
}

// Gives a channel event to the listener of the Integra joined to the context, if there is one.
void emit(JNIEnv* env, Context* context, const char* szType)
{
	std::lock_guard<std::recursive_mutex> lock(context->integraMutex);
	jobject integra = context->integra == nullptr ? nullptr : env->NewLocalRef(context->integra->self);
	jobject listener = integra == nullptr ? nullptr : handlerOf(env, integra, "myChannelStatusListener", "Lvalrerex/channel/IChannelStatusListener;");
	if (listener != nullptr)
	{
		jclass cls = findClass(env, "valrerex/channel/ChannelEvent");
		jobject event = env->NewObject(cls, env->GetMethodID(cls, "<init>", "()V"));
		setHandle(env, event, new Event{szType, context->channel});
		callHandler(env, listener, "onChannelEvent", "(Lvalrerex/channel/ChannelEvent;)V", event);
		env->DeleteLocalRef(event);
		env->DeleteLocalRef(listener);
	}
	env->DeleteLocalRef(integra);
}

// Gives a received StatusUpdate or Response to the handler set on the Integra at this moment.
void deliver(JNIEnv* env, Context* context, const std::string& message)
{
	std::lock_guard<std::recursive_mutex> lock(context->integraMutex);
	std::string root;
	Options options;
	if (context->integra == nullptr || !context->integra->protocol.decode(message, root, options) || (root != "StatusUpdate" && root != "Response"))
	{
		return;
	}
	bool bStatus = root == "StatusUpdate";
	jobject integra = env->NewLocalRef(context->integra->self);
	jobject handler = integra == nullptr ? nullptr : handlerOf(env, integra, bStatus ? "myUpdateHandler" : "myResponseHandler", bStatus ? "Lvalrerex/response/IStatusUpdateHandler;" : "Lvalrerex/response/IResponseHandler;");
	if (handler != nullptr)
	{
		jclass cls = findClass(env, bStatus ? "valrerex/response/StatusUpdate" : "valrerex/response/Response");
		jobject response = env->NewObject(cls, env->GetMethodID(cls, "<init>", "(Ljava/util/Map;)V"), toMap(env, options));
		callHandler(env, handler, bStatus ? "onStatusUpdate" : "onResponse", bStatus ? "(Lvalrerex/response/StatusUpdate;)V" : "(Lvalrerex/response/Response;)V", response);
	}
}

// The reader thread: hands each message on until the link closes.
void readerLoop(Context* context)
{
	JNIEnv* env = nullptr;
	theVm->AttachCurrentThreadAsDaemon(reinterpret_cast<void**>(&env), nullptr);
	std::string message;
	while (context->link->receive(message))
	{
		env->PushLocalFrame(16);
		emit(env, context, "DATA_RVD");
		deliver(env, context, message);
		env->PopLocalFrame(nullptr);
	}
	if (context->connected.exchange(false))
	{
		emit(env, context, "DISCONNECTED");
	}
	theVm->DetachCurrentThread();
}

void closeLink(Context* context)
{
	if (context->link)
	{
		context->link->close();
	}
	if (context->reader.joinable())
	{
		context->reader.join();
	}
	context->link.reset();
	if (context->fd >= 0)
	{
		close(context->fd);
		context->fd = -1;
	}
}

int openSocket(const Channel& channel, bool& bTimedOut)
{
	addrinfo hints = {};
	hints.ai_socktype = SOCK_STREAM;
	addrinfo* found = nullptr;
	if (getaddrinfo(channel.host.c_str(), std::to_string(channel.port).c_str(), &hints, &found) != 0)
	{
		return -1;
	}
	int fd = socket(found->ai_family, SOCK_STREAM, 0);
	fcntl(fd, F_SETFL, O_NONBLOCK);
	int nResult = connect(fd, found->ai_addr, found->ai_addrlen);
	freeaddrinfo(found);
	if (nResult < 0 && errno == EINPROGRESS)
	{
		pollfd poller = {fd, POLLOUT, 0};
		int nReady = poll(&poller, 1, channel.timeout);
		int nError = 0;
		socklen_t nLength = sizeof nError;
		getsockopt(fd, SOL_SOCKET, SO_ERROR, &nError, &nLength);
		bTimedOut = nReady == 0;
		nResult = nReady > 0 && nError == 0 ? 0 : -1;
	}
	if (nResult < 0)
	{
		close(fd);
		return -1;
	}
	fcntl(fd, F_SETFL, 0);
	return fd;
}

int openSerial(const Channel& channel)
{
	static const std::map<int, speed_t> SPEEDS = {{1200, B1200}, {2400, B2400}, {4800, B4800}, {9600, B9600}, {19200, B19200}, {38400, B38400}, {57600, B57600}, {115200, B115200}, {230400, B230400}};
	auto speed = SPEEDS.find(channel.baudRate);
	int fd = speed == SPEEDS.end() ? -1 : open(channel.comport.c_str(), O_RDWR | O_NOCTTY);
	termios tty = {};
	if (fd >= 0 && tcgetattr(fd, &tty) == 0)
	{
		cfmakeraw(&tty);
		cfsetispeed(&tty, speed->second);
		cfsetospeed(&tty, speed->second);
		tty.c_cflag &= ~(CSIZE | CSTOPB | PARENB | PARODD | CRTSCTS);
		tty.c_cflag |= CLOCAL | CREAD | (channel.dataBits == 5 ? CS5 : channel.dataBits == 6 ? CS6 : channel.dataBits == 7 ? CS7 : CS8);
		tty.c_cflag |= (channel.stopBits == 2 ? CSTOPB : 0) | (channel.flowControl == 1 ? CRTSCTS : 0);
		tty.c_cflag |= channel.parity == "E" ? PARENB : channel.parity == "O" ? PARENB | PARODD : 0;
		tty.c_iflag |= channel.flowControl == 2 ? IXON | IXOFF : 0;
		if (tcsetattr(fd, TCSANOW, &tty) == 0)
		{
			return fd;
		}
	}
	if (fd >= 0)
	{
		close(fd);
	}
	return -1;
}

int sendPayload(JNIEnv* env, Context* context, const std::string& payload)
{
	if (context == nullptr || !context->connected || !context->link)
	{
		return LINK_NETWORK_ERROR;
	}
	int nResult = context->link->send(payload);
	if (nResult == LINK_SUCCESS)
	{
		emit(env, context, "DATA_SNT");
	}
	return nResult;
}

}

// CommunicationContext

JNIEXPORT void JNICALL Java_valrerex_CommunicationContext_createCommunicationContext(JNIEnv* env, jobject thiz, jobject channelObject, jobject datalinkObject)
{
	Context* context = new Context();
	if (Channel* channel = handleOf<Channel>(env, channelObject))
	{
		context->channel = *channel;
	}
	if (LinkSettings* settings = handleOf<LinkSettings>(env, datalinkObject))
	{
		context->settings = *settings;
	}
	setHandle(env, thiz, context);
}

JNIEXPORT void JNICALL Java_valrerex_CommunicationContext_deleteCommunicationContext(JNIEnv* env, jobject thiz)
{
	Context* context = handleOf<Context>(env, thiz);
	if (context == nullptr)
	{
		return;
	}
	closeLink(context);
	{
		std::lock_guard<std::recursive_mutex> lock(context->integraMutex);
		if (context->integra != nullptr)
		{
			context->integra->context = nullptr;
		}
	}
	delete context;
	setHandle(env, thiz, nullptr);
}

JNIEXPORT void JNICALL Java_valrerex_CommunicationContext_start(JNIEnv* env, jobject thiz)
{
	Context* context = handleOf<Context>(env, thiz);
	if (context->connected)
	{
		return;
	}
	// What a peer's close left behind.
	closeLink(context);
	bool bTimedOut = false;
	int fd = context->channel.kind == CHANNEL_SOCKET ? openSocket(context->channel, bTimedOut) : openSerial(context->channel);
	if (fd < 0)
	{
		emit(env, context, bTimedOut ? "CONNECT_TIMEOUT" : "ERROR");
		return;
	}
	context->fd = fd;
	context->link.reset(new Link(fd, context->settings));
	context->connected = true;
	emit(env, context, "CONNECTED");
	context->reader = std::thread(readerLoop, context);
}

JNIEXPORT void JNICALL Java_valrerex_CommunicationContext_stop(JNIEnv* env, jobject thiz)
{
	closeLink(handleOf<Context>(env, thiz));
}

JNIEXPORT jboolean JNICALL Java_valrerex_CommunicationContext_isConnected(JNIEnv* env, jobject thiz)
{
	return handleOf<Context>(env, thiz)->connected;
}

JNIEXPORT jobject JNICALL Java_valrerex_CommunicationContext_send(JNIEnv* env, jobject thiz, jstring msg, jint iMsgSize)
{
	std::string payload;
	if (msg != nullptr)
	{
		// The first iMsgSize characters.
		jsize nLength = std::max(0, std::min(iMsgSize, env->GetStringLength(msg)));
		std::vector<char> buffer(env->GetStringUTFLength(msg) + 1);
		env->GetStringUTFRegion(msg, 0, nLength, buffer.data());
		payload = buffer.data();
	}
	return errorType(env, RESULTS[sendPayload(env, handleOf<Context>(env, thiz), payload)]);
}

// Integra

JNIEXPORT void JNICALL Java_valrerex_Integra_createIntegra(JNIEnv* env, jobject thiz, jobject contextObject)
{
	Integra* integra = new Integra();
	integra->context = handleOf<Context>(env, contextObject);
	integra->self = env->NewWeakGlobalRef(thiz);
	integra->contextObject = env->NewGlobalRef(contextObject);
	if (integra->context != nullptr)
	{
		std::lock_guard<std::recursive_mutex> lock(integra->context->integraMutex);
		integra->context->integra = integra;
	}
	setHandle(env, thiz, integra);
}

JNIEXPORT void JNICALL Java_valrerex_Integra_deleteIntegra(JNIEnv* env, jobject thiz)
{
	Integra* integra = handleOf<Integra>(env, thiz);
	if (integra == nullptr)
	{
		return;
	}
	if (integra->context != nullptr)
	{
		std::lock_guard<std::recursive_mutex> lock(integra->context->integraMutex);
		if (integra->context->integra == integra)
		{
			integra->context->integra = nullptr;
		}
	}
	env->DeleteWeakGlobalRef(integra->self);
	env->DeleteGlobalRef(integra->contextObject);
	delete integra;
	setHandle(env, thiz, nullptr);
}

JNIEXPORT jobject JNICALL Java_valrerex_Integra_sendRequest(JNIEnv* env, jobject thiz, jobject request, jobject requestID)
{
	Integra* integra = handleOf<Integra>(env, thiz);
	jclass cls = request == nullptr ? nullptr : env->GetObjectClass(request);
	if (cls == nullptr || !env->CallBooleanMethod(request, env->GetMethodID(cls, "validateOptions", "()Z")))
	{
		return errorType(env, RESULTS[MISSING_PARAM]);
	}
	int nSequence = ++integra->sequence;
	if (requestID != nullptr)
	{
		jclass idClass = env->GetObjectClass(requestID);
		env->CallVoidMethod(requestID, env->GetMethodID(idClass, "set", "(I)V"), nSequence);
	}
	Options options = toOptions(env, env->CallObjectMethod(request, env->GetMethodID(cls, "getOptions", "()Ljava/util/Map;")));
	options["SequenceNumber"] = std::to_string(nSequence);
	return errorType(env, RESULTS[sendPayload(env, integra->context, integra->protocol.encode("Request", options))]);
}

JNIEXPORT jint JNICALL Java_valrerex_Integra_onEvent(JNIEnv* env, jobject thiz, jint iId, jstring szInfo)
{
	Integra* integra = handleOf<Integra>(env, thiz);
	Options options = {{"Id", std::to_string(iId)}, {"Info", toString(env, szInfo)}};
	return sendPayload(env, integra->context, integra->protocol.encode("Event", options));
}

// ChannelEvent: made by emit, freed by its dispose.

JNIEXPORT void JNICALL Java_valrerex_channel_ChannelEvent_disposeChannelEvent(JNIEnv* env, jobject thiz)
{
	delete handleOf<Event>(env, thiz);
	setHandle(env, thiz, nullptr);
}

JNIEXPORT jobject JNICALL Java_valrerex_channel_ChannelEvent_getOptions(JNIEnv* env, jobject thiz)
{
	Event* event = handleOf<Event>(env, thiz);
	return event == nullptr ? nullptr : channelOptions(env, event->channel);
}

JNIEXPORT jobject JNICALL Java_valrerex_channel_ChannelEvent_getType(JNIEnv* env, jobject thiz)
{
	Event* event = handleOf<Event>(env, thiz);
	return enumNamed(env, "valrerex/channel/ChannelEvent$ChannelEventType", event == nullptr ? "NONE" : event->type.c_str());
}

JNIEXPORT jstring JNICALL Java_valrerex_channel_ChannelEvent_getName(JNIEnv* env, jobject thiz)
{
	Event* event = handleOf<Event>(env, thiz);
	return event == nullptr ? nullptr : env->NewStringUTF(channelName(event->channel.kind));
}
