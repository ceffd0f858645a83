/*
 * Wraps a native object created from a CommunicationContext and exposes native sendRequest and
 * onEvent calls. Each constructor creates the native side first and then stores whichever handlers
 * it was given. The setters can replace those handlers later, and dispose deletes the native
 * object.
 */
package valrerex;

import valrerex.channel.IChannelStatusListener;
import valrerex.request.IRequest;
import valrerex.response.IResponseHandler;
import valrerex.response.IStatusUpdateHandler;

import java.util.concurrent.atomic.AtomicInteger;

public class Integra extends INativeObject
{
	
	private long lListener = 0;
	
	//keep a reference to the objects that are used internally by this class
	//so that these objects will not be garbage collected.
	private IStatusUpdateHandler myUpdateHandler = null;
	private IResponseHandler myResponseHandler = null;
	private IChannelStatusListener myChannelStatusListener = null;
	
	private native void createIntegra(CommunicationContext communicationContext);
	private native void deleteIntegra();

	/**
	 * With this constructor, all three handler fields stay null until a setter is called.
	 */
	public Integra(CommunicationContext communicationContext)
	{
		super();
		createIntegra(communicationContext);
	}

	public Integra(CommunicationContext communicationContext, IStatusUpdateHandler updateHandler)
	{
		super();
		createIntegra(communicationContext);
		myUpdateHandler = updateHandler;
	}
	
	public Integra(CommunicationContext communicationContext, IStatusUpdateHandler updateHandler, IResponseHandler responseHandler)
	{
		super();
		createIntegra(communicationContext);
		myUpdateHandler = updateHandler;
		myResponseHandler = responseHandler;
	}
	
	public void setStatusUpdateHandler(IStatusUpdateHandler updateHandler)
	{
		myUpdateHandler = updateHandler;
	}
	
	public void setResponseHandler(IResponseHandler responseHandler)
	{
		myResponseHandler = responseHandler;
	}
	
	public void setChannelStatusListener(IChannelStatusListener listener)
	{
		myChannelStatusListener = listener;
	}
	
	/**
	 * The result comes back as an Error.ErrorType, while the request ID is passed in a mutable
	 * AtomicInteger holder.
	 */
	public native Error.ErrorType sendRequest(IRequest request, AtomicInteger requestID);
	
	public native int onEvent(int iId, String szInfo);

	/**
	 * This also runs from finalize whenever lObject is nonzero, so it may execute on the finalizer
	 * thread.
	 */
	@Override
	public void dispose()
	{
		deleteIntegra();
	}

}
