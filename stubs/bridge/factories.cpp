// Stands in for the native library ValreRex_JNIBridge: the channel, datalink and request
// factories, the objects they build, and Protocol3cXML's coder.
#include "bridge.hpp"

#include <cstdlib>
#include <set>

#include "valrerex_channel_ChannelComPort.h"
#include "valrerex_channel_ChannelFactory.h"
#include "valrerex_channel_ChannelSocketClient.h"
#include "valrerex_datalink_Datalink.h"
#include "valrerex_datalink_DatalinkFactory.h"
#include "valrerex_datalink_DatalinkStxEtxAckLrc.h"
#include "valrerex_datalink_DatalinkStxEtxCrcSendAck.h"
#include "valrerex_datalink_DatalinkStxEtxCrcSendAckSeqCounter.h"
#include "valrerex_protocol_Protocol3cXML.h"
#include "valrerex_request_CancelRequest.h"
#include "valrerex_request_CheckStatusRequest.h"
#include "valrerex_request_RequestFactory.h"
#include "valrerex_request_shift_ShiftCloseOpenRequest.h"
#include "valrerex_request_shift_ShiftCloseRequest.h"
#include "valrerex_request_shift_ShiftOpenRequest.h"
#include "valrerex_request_status_InfoRequest.h"

namespace
{

const char* const CHANNEL_FACTORY = "valrerex/channel/ChannelFactory";
const char* const DATALINK_FACTORY = "valrerex/datalink/DatalinkFactory";
const char* const REQUEST_FACTORY = "valrerex/request/RequestFactory";

enum Value { TEXT, NUMBER, FLAG };

// One option of a channel or datalink: its KEY_ field, the error when it is missing, and for a
// datalink the setter that getDatalink calls with it.
struct Param
{
	const char* key;
	const char* missing;
	Value value;
	const char* setter;
};

struct Kind
{
	const char* name;
	const char* javaClass;
	const char* type;
	std::vector<Param> params;
};

struct Catalogue
{
	const char* factory;
	const char* typeKey;
	const char* typeClass;
	const char* missingType;
	const char* invalidType;
	std::vector<Kind> kinds;
};

const Catalogue CHANNELS = {CHANNEL_FACTORY, "KEY_CHANNEL", "valrerex/channel/ChannelFactory$ChannelType", "MISSING_PARAM_CHANNEL", "INVALID_PARAM_CHANNEL_NAME", {
	{"ChannelSocketClient", "valrerex/channel/ChannelSocketClient", "CHANNEL_CLIENT_SOCKET", {
		{"KEY_HOST", "MISSING_PARAM_HOST", TEXT, nullptr},
		{"KEY_PORT", "MISSING_PARAM_PORT", NUMBER, nullptr},
		{"KEY_TIMEOUT", "MISSING_PARAM_TIMEOUT", NUMBER, nullptr}}},
	{"ChannelComPort", "valrerex/channel/ChannelComPort", "CHANNEL_COMPORT", {
		{"KEY_COMPORT", "MISSING_PARAM_COMPORT", TEXT, nullptr},
		{"KEY_BAUD_RATE", "MISSING_PARAM_BAUD_RATE", NUMBER, nullptr},
		{"KEY_DATA_BITS", "MISSING_PARAM_DATA_BITS", NUMBER, nullptr},
		{"KEY_STOP_BITS", "MISSING_PARAM_STOP_BITS", NUMBER, nullptr},
		{"KEY_PARITY", "MISSING_PARAM_PARITY", TEXT, nullptr},
		{"KEY_FLOW_CONTROL", "MISSING_PARAM_FLOW_CONTROL", NUMBER, nullptr},
		{"KEY_TIMEOUT", "MISSING_PARAM_TIMEOUT", NUMBER, nullptr}}}}};

const std::vector<Param> ACK_PARAMS = {
	{"KEY_ACK_TIMEOUT", "MISSING_PARAM_ACK_TIMEOUT", NUMBER, "setAckTimeout"},
	{"KEY_ACK_MAX_RETRIES", "MISSING_PARAM_ACK_MAX_RETRIES", NUMBER, "setAckMaxCounter"}};

std::vector<Param> seqParams()
{
	std::vector<Param> params = ACK_PARAMS;
	params.insert(params.end(), {
		{"KEY_KEEP_ALIVE_INTERVAL", "MISSING_PARAM_KEEP_ALIVE_INTERVAL", NUMBER, "setKeepAliveInterval"},
		{"KEY_DUPLICATE_CHECK", "MISSING_PARAM_DUPLICATE_CHECK", FLAG, "enableDuplicateCheck"},
		{"KEY_MASK_NON_ASCII", "MISSING_PARAM_MASK_NON_ASCII", FLAG, "enableMaskNonAsciiChars"},
		{"KEY_SYN_BYTES", "MISSING_PARAM_SYN_BYTES", NUMBER, "setNumberOfSynBytes"}});
	return params;
}

// In LinkType order.
const Catalogue DATALINKS = {DATALINK_FACTORY, "KEY_DATALINK", "valrerex/datalink/DatalinkFactory$DatalinkType", "MISSING_PARAM_DATALINK", "INVALID_PARAM_DATALINK_NAME", {
	{LINK_NAMES[LINK_PLAIN], "valrerex/datalink/Datalink", "DATALINK", {}},
	{LINK_NAMES[LINK_LRC], "valrerex/datalink/DatalinkStxEtxAckLrc", "DATALINK_STX_ETX_ACK_LRC", ACK_PARAMS},
	{LINK_NAMES[LINK_CRC], "valrerex/datalink/DatalinkStxEtxCrcSendAck", "DATALINK_STX_ETX_CRC_SEND_ACK", ACK_PARAMS},
	{LINK_NAMES[LINK_SEQ], "valrerex/datalink/DatalinkStxEtxCrcSendAckSeqCounter", "DATALINK_STX_ETX_CRC_SEND_ACK_SEQCOUNTER", seqParams()}}};

// The value of a KEY_ field's option; for a channel, ip stands in for a missing host.
std::string optionOf(JNIEnv* env, const Catalogue& catalogue, const Options& options, const char* szKey)
{
	auto found = options.find(staticString(env, catalogue.factory, szKey));
	std::string value = found == options.end() ? "" : found->second;
	if (value.empty() && std::string(szKey) == "KEY_HOST")
	{
		return optionOf(env, catalogue, options, "KEY_IP");
	}
	return value;
}

// The index of the channel, datalink or request kind with this name, or -1.
template <typename T>
int kindNamed(const std::vector<T>& kinds, const std::string& name)
{
	for (size_t n = 0; n < kinds.size(); ++n)
	{
		if (name == kinds[n].name)
		{
			return n;
		}
	}
	return -1;
}

int kindOf(JNIEnv* env, const Catalogue& catalogue, const Options& options)
{
	return kindNamed(catalogue.kinds, optionOf(env, catalogue, options, catalogue.typeKey));
}

const char* validate(JNIEnv* env, const Catalogue& catalogue, const Options& options)
{
	if (optionOf(env, catalogue, options, catalogue.typeKey).empty())
	{
		return catalogue.missingType;
	}
	int nKind = kindOf(env, catalogue, options);
	if (nKind < 0)
	{
		return catalogue.invalidType;
	}
	long nNumber = 0;
	for (const Param& param : catalogue.kinds[nKind].params)
	{
		std::string value = optionOf(env, catalogue, options, param.key);
		if (value.empty() || (param.value == NUMBER && !toNumber(value, nNumber)))
		{
			return param.missing;
		}
	}
	return "SUCCESS";
}

jobject nameList(const Catalogue& catalogue, JNIEnv* env)
{
	std::vector<std::string> names;
	for (const Kind& kind : catalogue.kinds)
	{
		names.push_back(kind.name);
	}
	return toList(env, names);
}

jobject optionList(JNIEnv* env, const Catalogue& catalogue, jstring name)
{
	std::vector<std::string> keys;
	int nKind = kindNamed(catalogue.kinds, toString(env, name));
	if (nKind >= 0)
	{
		keys.push_back(staticString(env, catalogue.factory, catalogue.typeKey));
		for (const Param& param : catalogue.kinds[nKind].params)
		{
			keys.push_back(staticString(env, catalogue.factory, param.key));
		}
	}
	return toList(env, keys);
}

jobject typeOf(JNIEnv* env, const Catalogue& catalogue, int nKind)
{
	return enumNamed(env, catalogue.typeClass, nKind < 0 ? nullptr : catalogue.kinds[nKind].type);
}

// The name of the kind whose type is this enum constant, or null.
template <typename T>
jstring nameOf(JNIEnv* env, const std::vector<T>& kinds, jobject type)
{
	std::string szType = enumName(env, type);
	for (const T& kind : kinds)
	{
		if (szType == kind.type)
		{
			return env->NewStringUTF(kind.name);
		}
	}
	return nullptr;
}

void createChannel(JNIEnv* env, jobject thiz, const Channel& channel)
{
	setHandle(env, thiz, new Channel(channel));
}

void deleteChannel(JNIEnv* env, jobject thiz)
{
	delete handleOf<Channel>(env, thiz);
	setHandle(env, thiz, nullptr);
}

// Datalink's createDatalink makes the native datalink, each subclass's turns it into its own type.
void createDatalink(JNIEnv* env, jobject thiz, int nType)
{
	LinkSettings* settings = handleOf<LinkSettings>(env, thiz);
	if (settings == nullptr)
	{
		settings = new LinkSettings();
		setHandle(env, thiz, settings);
	}
	settings->type = nType;
}

void deleteDatalink(JNIEnv* env, jobject thiz)
{
	delete handleOf<LinkSettings>(env, thiz);
	setHandle(env, thiz, nullptr);
}

// The request types that have a class here: name, class, group, and the options each needs
// beside the three that every request needs.
struct RequestKind
{
	const char* name;
	const char* javaClass;
	const char* group;
	const char* type;
	std::vector<std::string> needs;
};

const char* const GROUPS[] = {"request", "shift", "status"};
const std::vector<std::string> BASE_NEEDS = {"RequesterLocationId", "RequesterStationId", "RequesterTransRefNum"};
const std::vector<RequestKind> REQUESTS = {
	{"Cancel", "valrerex/request/CancelRequest", "request", "CANCEL_REQUEST", {"SequenceNumberToCancel"}},
	{"CheckStatus", "valrerex/request/CheckStatusRequest", "request", "CHECK_STATUS_REQUEST", {}},
	{"ShiftCloseOpen", "valrerex/request/shift/ShiftCloseOpenRequest", "shift", "SHIFT_CLOSE_OPEN_REQUEST", {"ShiftId"}},
	{"ShiftClose", "valrerex/request/shift/ShiftCloseRequest", "shift", "SHIFT_CLOSE_REQUEST", {"ShiftId"}},
	{"ShiftOpen", "valrerex/request/shift/ShiftOpenRequest", "shift", "SHIFT_OPEN_REQUEST", {}},
	{"I", "valrerex/request/status/InfoRequest", "status", "INFO_REQUEST", {}}};

struct Request
{
	int kind;
	Options options;
};

std::vector<std::string> needsOf(const RequestKind& kind)
{
	std::vector<std::string> needs = BASE_NEEDS;
	needs.insert(needs.end(), kind.needs.begin(), kind.needs.end());
	return needs;
}

std::string requestKey(JNIEnv* env)
{
	return staticString(env, REQUEST_FACTORY, "KEY_REQUEST");
}

int requestOf(JNIEnv* env, jobject map)
{
	Options options = toOptions(env, map);
	return kindNamed(REQUESTS, options[requestKey(env)]);
}

jobject requestType(JNIEnv* env, int nKind)
{
	return enumNamed(env, "valrerex/request/RequestFactory$RequestType", nKind < 0 ? nullptr : REQUESTS[nKind].type);
}

void createRequest(JNIEnv* env, jobject thiz, jobject map, int nKind)
{
	Request* request = new Request{nKind, toOptions(env, map)};
	request->options[requestKey(env)] = REQUESTS[nKind].name;
	setHandle(env, thiz, request);
}

jboolean validateRequest(JNIEnv* env, jobject thiz)
{
	Request* request = handleOf<Request>(env, thiz);
	std::vector<std::string> needs = needsOf(REQUESTS[request->kind]);
	std::set<std::string> takes(needs.begin(), needs.end());
	takes.insert(requestKey(env));
	for (auto& option : request->options)
	{
		if (takes.count(option.first) == 0)
		{
			return false;
		}
	}
	for (auto& need : needs)
	{
		auto found = request->options.find(need);
		if (found == request->options.end() || found->second.empty())
		{
			return false;
		}
	}
	return true;
}

jobject requestOptions(JNIEnv* env, jobject thiz)
{
	return toMap(env, handleOf<Request>(env, thiz)->options);
}

void deleteRequest(JNIEnv* env, jobject thiz)
{
	delete handleOf<Request>(env, thiz);
	setHandle(env, thiz, nullptr);
}

}

const char* channelName(int kind)
{
	return CHANNELS.kinds[kind].name;
}

jobject channelOptions(JNIEnv* env, const Channel& channel)
{
	auto key = [env](const char* szField) { return staticString(env, CHANNEL_FACTORY, szField); };
	Options options = {{key("KEY_CHANNEL"), channelName(channel.kind)}, {key("KEY_TIMEOUT"), std::to_string(channel.timeout)}};
	if (channel.kind == CHANNEL_SOCKET)
	{
		options[key("KEY_HOST")] = channel.host;
		options[key("KEY_PORT")] = std::to_string(channel.port);
	}
	else
	{
		options[key("KEY_COMPORT")] = channel.comport;
		options[key("KEY_BAUD_RATE")] = std::to_string(channel.baudRate);
		options[key("KEY_DATA_BITS")] = std::to_string(channel.dataBits);
		options[key("KEY_STOP_BITS")] = std::to_string(channel.stopBits);
		options[key("KEY_PARITY")] = channel.parity;
		options[key("KEY_FLOW_CONTROL")] = std::to_string(channel.flowControl);
	}
	return toMap(env, options);
}

// The catalogue calls that ChannelFactory and DatalinkFactory share.
#define CATALOGUE_NATIVES(FACTORY, NAME, CATALOGUE) \
	JNIEXPORT jobject JNICALL Java_valrerex_##FACTORY##_get##NAME##List(JNIEnv* env, jclass) \
	{ \
		return nameList(CATALOGUE, env); \
	} \
	JNIEXPORT jobject JNICALL Java_valrerex_##FACTORY##_getOptionsFor##NAME(JNIEnv* env, jclass, jstring name) \
	{ \
		return optionList(env, CATALOGUE, name); \
	} \
	JNIEXPORT jobject JNICALL Java_valrerex_##FACTORY##_validateOptions(JNIEnv* env, jclass, jobject map) \
	{ \
		return errorType(env, validate(env, CATALOGUE, toOptions(env, map))); \
	} \
	JNIEXPORT jobject JNICALL Java_valrerex_##FACTORY##_get##NAME##Type__Ljava_util_Map_2(JNIEnv* env, jclass, jobject map) \
	{ \
		return typeOf(env, CATALOGUE, kindOf(env, CATALOGUE, toOptions(env, map))); \
	} \
	JNIEXPORT jobject JNICALL Java_valrerex_##FACTORY##_get##NAME##Type__Ljava_lang_String_2(JNIEnv* env, jclass, jstring name) \
	{ \
		return typeOf(env, CATALOGUE, kindNamed(CATALOGUE.kinds, toString(env, name))); \
	} \
	JNIEXPORT jstring JNICALL Java_valrerex_##FACTORY##_get##NAME##Name(JNIEnv* env, jclass, jobject type) \
	{ \
		return nameOf(env, CATALOGUE.kinds, type); \
	}

CATALOGUE_NATIVES(channel_ChannelFactory, Channel, CHANNELS)
CATALOGUE_NATIVES(datalink_DatalinkFactory, Datalink, DATALINKS)

// ChannelFactory

JNIEXPORT jobject JNICALL Java_valrerex_channel_ChannelFactory_getChannel(JNIEnv* env, jclass, jobject map)
{
	Options options = toOptions(env, map);
	if (std::string(validate(env, CHANNELS, options)) != "SUCCESS")
	{
		return nullptr;
	}
	int nKind = kindOf(env, CHANNELS, options);
	auto text = [&](const char* szKey) { return env->NewStringUTF(optionOf(env, CHANNELS, options, szKey).c_str()); };
	auto number = [&](const char* szKey) { return jint(std::atoi(optionOf(env, CHANNELS, options, szKey).c_str())); };
	jclass cls = findClass(env, CHANNELS.kinds[nKind].javaClass);
	if (nKind == CHANNEL_SOCKET)
	{
		return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(Ljava/lang/String;II)V"), text("KEY_HOST"), number("KEY_PORT"), number("KEY_TIMEOUT"));
	}
	return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(Ljava/lang/String;IIILjava/lang/String;II)V"), text("KEY_COMPORT"), number("KEY_BAUD_RATE"), number("KEY_DATA_BITS"), number("KEY_STOP_BITS"), text("KEY_PARITY"), number("KEY_FLOW_CONTROL"), number("KEY_TIMEOUT"));
}

// Channels

JNIEXPORT void JNICALL Java_valrerex_channel_ChannelSocketClient_createChannel(JNIEnv* env, jobject thiz, jstring host, jint port, jint timeout)
{
	Channel channel;
	channel.kind = CHANNEL_SOCKET;
	channel.host = toString(env, host);
	channel.port = port;
	channel.timeout = timeout;
	createChannel(env, thiz, channel);
}

JNIEXPORT void JNICALL Java_valrerex_channel_ChannelSocketClient_deleteChannel(JNIEnv* env, jobject thiz)
{
	deleteChannel(env, thiz);
}

JNIEXPORT void JNICALL Java_valrerex_channel_ChannelComPort_createChannel(JNIEnv* env, jobject thiz, jstring comport, jint baudRate, jint dataBits, jint stopBits, jstring parity, jint flowControl, jint timeout)
{
	Channel channel;
	channel.kind = CHANNEL_COMPORT;
	channel.comport = toString(env, comport);
	channel.baudRate = baudRate;
	channel.dataBits = dataBits;
	channel.stopBits = stopBits;
	channel.parity = toString(env, parity);
	channel.flowControl = flowControl;
	channel.timeout = timeout;
	createChannel(env, thiz, channel);
}

JNIEXPORT void JNICALL Java_valrerex_channel_ChannelComPort_deleteChannel(JNIEnv* env, jobject thiz)
{
	deleteChannel(env, thiz);
}

// DatalinkFactory

JNIEXPORT jobject JNICALL Java_valrerex_datalink_DatalinkFactory_getDatalink(JNIEnv* env, jclass, jobject map)
{
	Options options = toOptions(env, map);
	if (std::string(validate(env, DATALINKS, options)) != "SUCCESS")
	{
		return nullptr;
	}
	const Kind& kind = DATALINKS.kinds[kindOf(env, DATALINKS, options)];
	jclass cls = findClass(env, kind.javaClass);
	jobject datalink = env->NewObject(cls, env->GetMethodID(cls, "<init>", "()V"));
	for (const Param& param : kind.params)
	{
		std::string value = optionOf(env, DATALINKS, options, param.key);
		if (param.value == FLAG)
		{
			env->CallVoidMethod(datalink, env->GetMethodID(cls, param.setter, "(Z)V"), jboolean(value == "true"));
		}
		else
		{
			env->CallVoidMethod(datalink, env->GetMethodID(cls, param.setter, "(I)V"), jint(std::atoi(value.c_str())));
		}
	}
	return datalink;
}

// Datalinks: each class's create and delete; the setters follow.
#define DATALINK_NATIVES(CLASS, TYPE) \
	JNIEXPORT void JNICALL Java_valrerex_datalink_##CLASS##_createDatalink(JNIEnv* env, jobject thiz) \
	{ \
		createDatalink(env, thiz, TYPE); \
	} \
	JNIEXPORT void JNICALL Java_valrerex_datalink_##CLASS##_deleteDatalink(JNIEnv* env, jobject thiz) \
	{ \
		deleteDatalink(env, thiz); \
	}

DATALINK_NATIVES(Datalink, LINK_PLAIN)
DATALINK_NATIVES(DatalinkStxEtxAckLrc, LINK_LRC)
DATALINK_NATIVES(DatalinkStxEtxCrcSendAck, LINK_CRC)
DATALINK_NATIVES(DatalinkStxEtxCrcSendAckSeqCounter, LINK_SEQ)

JNIEXPORT void JNICALL Java_valrerex_datalink_DatalinkStxEtxAckLrc_setAckTimeout(JNIEnv* env, jobject thiz, jint timeout)
{
	handleOf<LinkSettings>(env, thiz)->ackTimeout = timeout;
}

JNIEXPORT void JNICALL Java_valrerex_datalink_DatalinkStxEtxAckLrc_setAckMaxCounter(JNIEnv* env, jobject thiz, jint maxCounter)
{
	handleOf<LinkSettings>(env, thiz)->ackMaxRetries = maxCounter;
}

JNIEXPORT void JNICALL Java_valrerex_datalink_DatalinkStxEtxCrcSendAckSeqCounter_setKeepAliveInterval(JNIEnv* env, jobject thiz, jint interval)
{
	handleOf<LinkSettings>(env, thiz)->keepAlive = interval;
}

JNIEXPORT void JNICALL Java_valrerex_datalink_DatalinkStxEtxCrcSendAckSeqCounter_enableDuplicateCheck(JNIEnv* env, jobject thiz, jboolean check)
{
	handleOf<LinkSettings>(env, thiz)->duplicateCheck = check;
}

JNIEXPORT void JNICALL Java_valrerex_datalink_DatalinkStxEtxCrcSendAckSeqCounter_enableMaskNonAsciiChars(JNIEnv* env, jobject thiz, jboolean mask)
{
	handleOf<LinkSettings>(env, thiz)->maskNonAscii = mask;
}

JNIEXPORT void JNICALL Java_valrerex_datalink_DatalinkStxEtxCrcSendAckSeqCounter_setNumberOfSynBytes(JNIEnv* env, jobject thiz, jint synBytes)
{
	handleOf<LinkSettings>(env, thiz)->synBytes = synBytes;
}

// RequestFactory

JNIEXPORT jobject JNICALL Java_valrerex_request_RequestFactory_getRequest(JNIEnv* env, jclass, jobject map)
{
	int nKind = requestOf(env, map);
	if (nKind < 0)
	{
		return nullptr;
	}
	jclass cls = findClass(env, REQUESTS[nKind].javaClass);
	return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(Ljava/util/Map;)V"), map);
}

JNIEXPORT jobject JNICALL Java_valrerex_request_RequestFactory_getRequestGroupList(JNIEnv* env, jclass)
{
	return toList(env, std::vector<std::string>(std::begin(GROUPS), std::end(GROUPS)));
}

JNIEXPORT jobject JNICALL Java_valrerex_request_RequestFactory_getRequestListForGroup(JNIEnv* env, jclass, jstring group)
{
	std::vector<std::string> names;
	for (const RequestKind& kind : REQUESTS)
	{
		if (toString(env, group) == kind.group)
		{
			names.push_back(kind.name);
		}
	}
	return toList(env, names);
}

JNIEXPORT jobject JNICALL Java_valrerex_request_RequestFactory_getOptionsForRequest(JNIEnv* env, jclass, jstring name)
{
	std::vector<std::string> keys;
	int nKind = kindNamed(REQUESTS, toString(env, name));
	if (nKind >= 0)
	{
		keys = needsOf(REQUESTS[nKind]);
		keys.insert(keys.begin(), requestKey(env));
	}
	return toList(env, keys);
}

JNIEXPORT jobject JNICALL Java_valrerex_request_RequestFactory_getRequestType__Ljava_util_Map_2(JNIEnv* env, jclass, jobject map)
{
	return requestType(env, requestOf(env, map));
}

JNIEXPORT jobject JNICALL Java_valrerex_request_RequestFactory_getRequestType__Ljava_lang_String_2(JNIEnv* env, jclass, jstring name)
{
	return requestType(env, kindNamed(REQUESTS, toString(env, name)));
}

JNIEXPORT jstring JNICALL Java_valrerex_request_RequestFactory_getRequestName(JNIEnv* env, jclass, jobject type)
{
	return nameOf(env, REQUESTS, type);
}

// The six requests share one native part; the macro writes each class's four natives.
#define REQUEST_NATIVES(PREFIX, NAME) \
	JNIEXPORT void JNICALL PREFIX##_createRequest(JNIEnv* env, jobject thiz, jobject map) \
	{ \
		createRequest(env, thiz, map, kindNamed(REQUESTS, NAME)); \
	} \
	JNIEXPORT jboolean JNICALL PREFIX##_validate(JNIEnv* env, jobject thiz) \
	{ \
		return validateRequest(env, thiz); \
	} \
	JNIEXPORT jobject JNICALL PREFIX##_getOptions_1(JNIEnv* env, jobject thiz) \
	{ \
		return requestOptions(env, thiz); \
	} \
	JNIEXPORT void JNICALL PREFIX##_deleteRequest(JNIEnv* env, jobject thiz) \
	{ \
		deleteRequest(env, thiz); \
	}

REQUEST_NATIVES(Java_valrerex_request_CancelRequest, "Cancel")
REQUEST_NATIVES(Java_valrerex_request_CheckStatusRequest, "CheckStatus")
REQUEST_NATIVES(Java_valrerex_request_shift_ShiftCloseOpenRequest, "ShiftCloseOpen")
REQUEST_NATIVES(Java_valrerex_request_shift_ShiftCloseRequest, "ShiftClose")
REQUEST_NATIVES(Java_valrerex_request_shift_ShiftOpenRequest, "ShiftOpen")
REQUEST_NATIVES(Java_valrerex_request_status_InfoRequest, "I")

// Protocol3cXML: its native part is the XML coder, which holds no state.

JNIEXPORT void JNICALL Java_valrerex_protocol_Protocol3cXML_createProtocol(JNIEnv* env, jobject thiz)
{
	setHandle(env, thiz, new Protocol());
}

JNIEXPORT void JNICALL Java_valrerex_protocol_Protocol3cXML_deleteProtocol(JNIEnv* env, jobject thiz)
{
	delete handleOf<Protocol>(env, thiz);
	setHandle(env, thiz, nullptr);
}
