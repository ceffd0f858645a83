/*
 * Socket client channel whose host, port and timeout go straight to the native constructor.
 * dispose deletes that native channel.
 */
package valrerex.channel;

public class ChannelSocketClient extends IChannel
{
	public static final String CHANNEL_TYPE_VALUE = "ChannelSocketClient";
	
	private native void createChannel(String host, int port, int timeout);
	private native void deleteChannel();

	/**
	 * This private constructor creates no native channel.
	 */
	@SuppressWarnings("unused")
	private ChannelSocketClient()
	{
		super();
	}

	public ChannelSocketClient(String host, int port, int timeout)
	{
		super();
		createChannel(host, port, timeout);
	}

	@Override
	public void dispose()
	{
		//delete the native object
		deleteChannel();
	}

}
