package valrerex.request.status;

import valrerex.request.IRequest;

import java.util.Map;

public class InfoRequest extends IRequest
{
	/**
	 * This value is the request type of this request.
	 */
	public static final String REQUEST_TYPE_VALUE = "I";
	
	private native void createRequest(Map<String, String> options);
	private native boolean validate();
	private native Map<String, String> getOptions_();
	private native void deleteRequest();

	private InfoRequest()
	{
		super();
	}
	
	/**
	 * This class is used to send an Info request. <br/><br/>
	 * 
	 * @param	options		A map of elements that holds configuration settings for a particular Info request. <br/>
	 */
	public InfoRequest(Map<String,String> options)
	{
		super();
		// Builds the native request from options; the other native methods act on the request it
		// makes.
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
		// Frees the native request built in the constructor.
		deleteRequest();
	}
}
