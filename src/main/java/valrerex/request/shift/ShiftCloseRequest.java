package valrerex.request.shift;

import valrerex.request.IRequest;

import java.util.Map;

public class ShiftCloseRequest extends IRequest
{
	/**
	 * This value is the request type of this request.
	 */
	public static final String REQUEST_TYPE_VALUE = "ShiftClose";

	private native void createRequest(Map<String, String> options);
	private native boolean validate();
	private native Map<String, String> getOptions_();
	private native void deleteRequest();

	private ShiftCloseRequest()
	{
		super();
	}
	
	/**
	 * This class is used to send a ShiftClose request. <br/><br/>
	 * 
	 * @param	options		A map of elements that holds configuration settings for a particular ShiftClose request. <br/>
	 */
	public ShiftCloseRequest(Map<String,String> options)
	{
		super();
		// Builds the native request from options; getOptions, validateOptions and dispose all act
		// on it.
		createRequest(options);
	}

	@Override
	public Map<String, String> getOptions()
	{
		return getOptions_();
	}

	@Override
	public boolean validateOptions()
	{
		return validate();
	}

	@Override
	public void dispose()
	{
		// Releases the native request that createRequest built in the constructor.
		deleteRequest();
	}
}
