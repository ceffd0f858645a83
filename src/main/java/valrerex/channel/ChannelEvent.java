/*
 * Event reported on a channel; its type, name and option map are all read from native code.
 * dispose frees the native event.
 */
package valrerex.channel;

import valrerex.INativeObject;

import java.util.Map;

public class ChannelEvent extends INativeObject
{
	public enum ChannelEventType
	{
		NONE,
		CONNECTED,
		CLIENT_CONNECTED,
		DISCONNECTED,
		CLIENT_DISCONNECTED,
		CONNECT_TIMEOUT,
		ERROR,
		DATA_RVD,
		DATA_SNT,
		UNKNOWN,
	};
	
	private native void disposeChannelEvent();
	
	/**
	 * The only constructor is private, so Java code outside this class cannot create instances.
	 */
	@SuppressWarnings("unused")
	private ChannelEvent()
	{
		super();
	}
	
	public native Map<String,String> getOptions();
	
	public native ChannelEventType getType();
	
	public native String getName();

	@Override
	public void dispose()
	{
		disposeChannelEvent();
	}
}
