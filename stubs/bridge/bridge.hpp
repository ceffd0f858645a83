// Stands in for the native library ValreRex_JNIBridge: what its parts share.
#pragma once

#include <jni.h>
#include <string>
#include <vector>

#include "link.hpp"
#include "xml.hpp"

extern JavaVM* theVm;

// A class by its JNI name, kept as a global reference; those that callbacks need are found at load.
jclass findClass(JNIEnv* env, const char* szName);

// The native part of an INativeObject, held in its lObject field.
jlong getHandle(JNIEnv* env, jobject object);
void setHandle(JNIEnv* env, jobject object, void* handle);
template <class T> T* handleOf(JNIEnv* env, jobject object)
{
	return reinterpret_cast<T*>(getHandle(env, object));
}

std::string toString(JNIEnv* env, jstring text);
Options toOptions(JNIEnv* env, jobject map);
jobject toMap(JNIEnv* env, const Options& options);
jobject toList(JNIEnv* env, const std::vector<std::string>& items);
// A static String field, such as a factory's KEY_ names, read when called.
std::string staticString(JNIEnv* env, const char* szClass, const char* szField);
// Enum constants by name; null stands for no constant.
jobject enumNamed(JNIEnv* env, const char* szClass, const char* szName);
std::string enumName(JNIEnv* env, jobject value);
jobject errorType(JNIEnv* env, const char* szName);
// False when value is not a whole decimal number.
bool toNumber(const std::string& value, long& number);

// A channel's settings, kept by the channel classes and copied into a context.
struct Channel
{
	int kind = 0;
	std::string host;
	int port = 0;
	int timeout = 0;
	std::string comport;
	int baudRate = 0;
	int dataBits = 8;
	int stopBits = 1;
	std::string parity;
	int flowControl = 0;
};
enum { CHANNEL_SOCKET, CHANNEL_COMPORT };
const char* channelName(int kind);
// The settings under ChannelFactory's keys, for ChannelEvent.getOptions.
jobject channelOptions(JNIEnv* env, const Channel& channel);

// Protocol3cXML's native part: the coder of the wire's payloads.
struct Protocol
{
	std::string encode(const std::string& root, const Options& options) const
	{
		return xmlEncode(root, options);
	}
	bool decode(const std::string& text, std::string& root, Options& options) const
	{
		return xmlDecode(text, root, options);
	}
};
