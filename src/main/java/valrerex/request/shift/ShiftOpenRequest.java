package valrerex.request.shift;

import valrerex.request.IRequest;

import java.util.Map;

public class ShiftOpenRequest extends IRequest
{
	/**
	 * This value is the request type of this request.
	 */
	public static final String REQUEST_TYPE_VALUE = "ShiftOpen";
	
	/**
	 * Native counterparts of the IRequest methods; the public overrides only forward to them.
	 */
	private native void createRequest(Map<String, String> options);
	private native boolean validate();
	private native Map<String, String> getOptions_();
	private native void deleteRequest();

	/**
	 * Skips createRequest, so no native request exists for this instance.
	 */
	private ShiftOpenRequest()
	{
		super();
	}
	
	/**
	 * This class is used to send a ShiftOpen request. <br/><br/>
	 * 
	 * @param	options		A map of elements that holds configuration settings for a particular ShiftOpen request. <br/>
	 */
	public ShiftOpenRequest(Map<String,String> options)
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
