/*
 * Serial-port channel whose seven settings go straight to the native constructor, with no checks
 * on the Java side. dispose deletes that native channel.
 */
package valrerex.channel;

public class ChannelComPort extends IChannel
{
	public static final String CHANNEL_TYPE_VALUE = "ChannelComPort";

	private native void createChannel(String szComportAdapter, int nBaudRate, int nDataBits, int nStopBits, String szParity, int nFlowControl, int nTimeout);
	private native void deleteChannel();

	/**
	 * This private constructor creates no native channel.
	 */
	@SuppressWarnings("unused")
	private ChannelComPort()
	{
		super();
	}

	public ChannelComPort(String szComportAdapter, int nBaudRate, int nDataBits, int nStopBits, String szParity, int nFlowControl, int nTimeout)
	{
		super();
		createChannel(szComportAdapter, nBaudRate, nDataBits, nStopBits, szParity, nFlowControl, nTimeout);
	}

	@Override
	public void dispose()
	{
		//delete the native object
		deleteChannel();
	}
}
