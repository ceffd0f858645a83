/*
 * Static native entry points for choosing and building channels from string option maps. They list
 * channel names and each channel's options, validate a map, convert between names, maps and
 * ChannelType, and build an IChannel. dispose is empty, so finalize has nothing to release.
 */
package valrerex.channel;

import valrerex.INativeObject;

import java.util.List;
import java.util.Map;

public class ChannelFactory extends INativeObject
{
	//public members and initialized values
	public static final String KEY_CHANNEL = "channel";
	
	public enum ChannelType
	{
		CHANNEL_CLIENT_SOCKET,
		CHANNEL_COMPORT
	};
	
	/**
	 * Unlike KEY_CHANNEL, these string constants are not final, so any code can reassign them.
	 */
	public static String KEY_HOST = "host";
	public static String KEY_IP = "ip";
	public static String KEY_PORT = "port";
	public static String KEY_TIMEOUT = "timeout";
	
	public static String KEY_CIPHERS = "ciphers";
	public static String KEY_PROTOCOLS = "protocols";
	
	//open comport
	public static String KEY_COMPORT = "comport";
	public static String KEY_BAUD_RATE = "baudrate";
	public static String KEY_DATA_BITS = "databits";
	public static String KEY_STOP_BITS = "stopbits";
	public static String KEY_PARITY= "parity";
	public static String KEY_FLOW_CONTROL = "flowcontrol";
	
	public static native IChannel getChannel(Map<String,String> options);
	
	public static native List<String> getChannelList();
	
	public static native List<String> getOptionsForChannel(String channelName);
	
	public static native valrerex.Error.ErrorType validateOptions(Map<String, String> options);
	
	public static native ChannelType getChannelType(Map<String, String> options);
	
	public static native ChannelType getChannelType(String channelName);
	
	public static native String getChannelName(ChannelType channelType);

	//cleanup methods
	@Override
	public void dispose()
	{
	}
	
}
