// Stands in for the terminal protocol's XML coder; shared by the bridge and the terminal stand-in.
#include "xml.hpp"

static const char* const ENTITIES[][2] = {{"&", "&amp;"}, {"<", "&lt;"}, {">", "&gt;"}};

static std::string escape(const std::string& text)
{
	std::string out;
	for (char c : text)
	{
		bool bEscaped = false;
		for (auto& entity : ENTITIES)
		{
			if (c == entity[0][0])
			{
				out += entity[1];
				bEscaped = true;
			}
		}
		if (!bEscaped)
		{
			out += c;
		}
	}
	return out;
}

static std::string unescape(const std::string& text)
{
	std::string out;
	for (size_t n = 0; n < text.size(); ++n)
	{
		bool bEntity = false;
		for (auto& entity : ENTITIES)
		{
			std::string szEntity = entity[1];
			if (!bEntity && text.compare(n, szEntity.size(), szEntity) == 0)
			{
				out += entity[0];
				n += szEntity.size() - 1;
				bEntity = true;
			}
		}
		if (!bEntity)
		{
			out += text[n];
		}
	}
	return out;
}

std::string xmlEncode(const std::string& root, const Options& options)
{
	std::string out = "<" + root + ">";
	for (auto& option : options)
	{
		out += "<" + option.first + ">" + escape(option.second) + "</" + option.first + ">";
	}
	return out + "</" + root + ">";
}

bool xmlDecode(const std::string& text, std::string& root, Options& options)
{
	size_t nStart = text.find('<');
	size_t nEnd = text.find('>', nStart);
	if (nStart == std::string::npos || nEnd == std::string::npos)
	{
		return false;
	}
	root = text.substr(nStart + 1, nEnd - nStart - 1);
	std::string szClose = "</" + root + ">";
	for (size_t n = nEnd + 1; (n = text.find('<', n)) != std::string::npos; )
	{
		if (text.compare(n, szClose.size(), szClose) == 0)
		{
			return true;
		}
		nEnd = text.find('>', n);
		if (nEnd == std::string::npos)
		{
			return false;
		}
		std::string szKey = text.substr(n + 1, nEnd - n - 1);
		size_t nValueEnd = text.find("</" + szKey + ">", nEnd);
		if (nValueEnd == std::string::npos)
		{
			return false;
		}
		options[szKey] = unescape(text.substr(nEnd + 1, nValueEnd - nEnd - 1));
		n = nValueEnd + szKey.size() + 3;
	}
	return false;
}
