package valrerex.request.shift;

import valrerex.request.IRequest;

import java.util.Map;

public class ShiftCloseOpenRequest extends IRequest
{
	/**
	 * This value is the request type of this request.
	 */
	public static final String REQUEST_TYPE_VALUE = "ShiftCloseOpen";
	
	/**
	 * Implemented in native code; the public methods below only forward to these, and all act on
	 * one native request per instance.
	 */
	private native void createRequest(Map<String, String> options);
	private native boolean validate();
	private native Map<String, String> getOptions_();
	private native void deleteRequest();

	/**
	 * Makes no native request, unlike the public constructor.
	 */
	private ShiftCloseOpenRequest()
	{
		super();
	}
	
	/**
	 * This class is used to send a ShiftCloseOpen request. <br/><br/>
	 * 
	 * @param	options		A map of elements that holds configuration settings for a particular ShiftCloseOpen request. <br/>
	 */
	public ShiftCloseOpenRequest(Map<String,String> options)
	{
		super();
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
		deleteRequest();
	}
}
