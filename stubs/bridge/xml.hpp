// Stands in for the terminal protocol's XML coder; shared by the bridge and the terminal stand-in.
#pragma once

#include <map>
#include <string>

typedef std::map<std::string, std::string> Options;

// One flat element named root, with a child element for each option.
std::string xmlEncode(const std::string& root, const Options& options);

// Reads what xmlEncode writes; false when the text is not such an element.
bool xmlDecode(const std::string& text, std::string& root, Options& options);
