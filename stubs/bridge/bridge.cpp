// Stands in for the native library ValreRex_JNIBridge: its JNI plumbing, and About.
#include "bridge.hpp"

#include <cstdlib>
#include <map>
#include <mutex>

#include "valrerex_About.h"

JavaVM* theVm = nullptr;

static std::mutex theClassMutex;
static std::map<std::string, jclass> theClasses;

jint JNI_OnLoad(JavaVM* vm, void*)
{
	theVm = vm;
	JNIEnv* env = nullptr;
	vm->GetEnv(reinterpret_cast<void**>(&env), JNI_VERSION_1_8);
	for (const char* szName : {"java/util/HashMap", "valrerex/INativeObject", "valrerex/channel/ChannelEvent", "valrerex/channel/ChannelEvent$ChannelEventType", "valrerex/response/Response", "valrerex/response/StatusUpdate"})
	{
		findClass(env, szName);
	}
	return JNI_VERSION_1_8;
}

jclass findClass(JNIEnv* env, const char* szName)
{
	std::lock_guard<std::mutex> lock(theClassMutex);
	jclass& found = theClasses[szName];
	if (found == nullptr)
	{
		jclass local = env->FindClass(szName);
		found = static_cast<jclass>(env->NewGlobalRef(local));
		env->DeleteLocalRef(local);
	}
	return found;
}

static jfieldID handleField(JNIEnv* env)
{
	return env->GetFieldID(findClass(env, "valrerex/INativeObject"), "lObject", "J");
}

jlong getHandle(JNIEnv* env, jobject object)
{
	return object == nullptr ? 0 : env->GetLongField(object, handleField(env));
}

void setHandle(JNIEnv* env, jobject object, void* handle)
{
	env->SetLongField(object, handleField(env), reinterpret_cast<jlong>(handle));
}

std::string toString(JNIEnv* env, jstring text)
{
	if (text == nullptr)
	{
		return "";
	}
	const char* sz = env->GetStringUTFChars(text, nullptr);
	std::string out(sz);
	env->ReleaseStringUTFChars(text, sz);
	return out;
}

static jobject call(JNIEnv* env, jobject object, const char* szMethod, const char* szSignature)
{
	jclass cls = env->GetObjectClass(object);
	jobject result = env->CallObjectMethod(object, env->GetMethodID(cls, szMethod, szSignature));
	env->DeleteLocalRef(cls);
	return result;
}

Options toOptions(JNIEnv* env, jobject map)
{
	Options options;
	if (map == nullptr)
	{
		return options;
	}
	jobject entries = call(env, map, "entrySet", "()Ljava/util/Set;");
	jobject iterator = call(env, entries, "iterator", "()Ljava/util/Iterator;");
	jclass iteratorClass = env->GetObjectClass(iterator);
	jmethodID hasNext = env->GetMethodID(iteratorClass, "hasNext", "()Z");
	while (env->CallBooleanMethod(iterator, hasNext))
	{
		jobject entry = call(env, iterator, "next", "()Ljava/lang/Object;");
		jstring key = static_cast<jstring>(call(env, entry, "getKey", "()Ljava/lang/Object;"));
		jstring value = static_cast<jstring>(call(env, entry, "getValue", "()Ljava/lang/Object;"));
		if (key != nullptr)
		{
			options[toString(env, key)] = toString(env, value);
		}
		env->DeleteLocalRef(entry);
		env->DeleteLocalRef(key);
		env->DeleteLocalRef(value);
	}
	env->DeleteLocalRef(iteratorClass);
	env->DeleteLocalRef(iterator);
	env->DeleteLocalRef(entries);
	return options;
}

jobject toMap(JNIEnv* env, const Options& options)
{
	jclass cls = findClass(env, "java/util/HashMap");
	jobject map = env->NewObject(cls, env->GetMethodID(cls, "<init>", "()V"));
	jmethodID put = env->GetMethodID(cls, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
	for (auto& option : options)
	{
		jstring key = env->NewStringUTF(option.first.c_str());
		jstring value = env->NewStringUTF(option.second.c_str());
		env->DeleteLocalRef(env->CallObjectMethod(map, put, key, value));
		env->DeleteLocalRef(key);
		env->DeleteLocalRef(value);
	}
	return map;
}

jobject toList(JNIEnv* env, const std::vector<std::string>& items)
{
	jclass cls = findClass(env, "java/util/ArrayList");
	jobject list = env->NewObject(cls, env->GetMethodID(cls, "<init>", "()V"));
	jmethodID add = env->GetMethodID(cls, "add", "(Ljava/lang/Object;)Z");
	for (auto& item : items)
	{
		jstring value = env->NewStringUTF(item.c_str());
		env->CallBooleanMethod(list, add, value);
		env->DeleteLocalRef(value);
	}
	return list;
}

std::string staticString(JNIEnv* env, const char* szClass, const char* szField)
{
	jclass cls = findClass(env, szClass);
	jstring value = static_cast<jstring>(env->GetStaticObjectField(cls, env->GetStaticFieldID(cls, szField, "Ljava/lang/String;")));
	std::string out = toString(env, value);
	env->DeleteLocalRef(value);
	return out;
}

jobject enumNamed(JNIEnv* env, const char* szClass, const char* szName)
{
	if (szName == nullptr)
	{
		return nullptr;
	}
	jclass cls = findClass(env, szClass);
	std::string szSignature = std::string("L") + szClass + ";";
	return env->GetStaticObjectField(cls, env->GetStaticFieldID(cls, szName, szSignature.c_str()));
}

std::string enumName(JNIEnv* env, jobject value)
{
	if (value == nullptr)
	{
		return "";
	}
	jstring name = static_cast<jstring>(call(env, value, "name", "()Ljava/lang/String;"));
	std::string out = toString(env, name);
	env->DeleteLocalRef(name);
	return out;
}

jobject errorType(JNIEnv* env, const char* szName)
{
	return enumNamed(env, "valrerex/Error$ErrorType", szName);
}

bool toNumber(const std::string& value, long& number)
{
	char* szEnd = nullptr;
	long n = std::strtol(value.c_str(), &szEnd, 10);
	if (value.empty() || *szEnd != '\0')
	{
		return false;
	}
	number = n;
	return true;
}

JNIEXPORT jstring JNICALL Java_valrerex_About_releaseVersion(JNIEnv* env, jclass)
{
	return env->NewStringUTF(VERSION);
}
