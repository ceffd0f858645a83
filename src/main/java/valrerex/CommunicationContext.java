package valrerex;

import valrerex.channel.IChannel;
import valrerex.datalink.IDatalink;

/**
 * Owns one native context built over the given channel and datalink.
 */
public class CommunicationContext extends INativeObject
{
	//keep a reference to the objects that are used internally by this class
	//so that these objects will not be garbage collected.
	private IChannel myChannel = null;
	private IDatalink myDatalink = null;

	private native void createCommunicationContext(IChannel channel, IDatalink datalink);
	private native void deleteCommunicationContext();

	public CommunicationContext(IChannel channel, IDatalink datalink)
	{
		super();
		myChannel = channel;
		myDatalink = datalink;
		// Holding channel and datalink here keeps them from being finalized, and so disposed,
		// while this context is alive.
		createCommunicationContext(channel,datalink);
	}
	
	public native void start();
	
	public native void stop();
	
	public native boolean isConnected();
	
	public native Error.ErrorType send(String msg, int iMsgSize);
	
	@Override
	public void dispose()
	{
		//delete the native object
		deleteCommunicationContext();	
	}
}
