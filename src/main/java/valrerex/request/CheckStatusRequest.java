package valrerex.request;

import java.util.Map;

/**
 * Class for generating a CheckStatusRequest
 */
public class CheckStatusRequest extends IRequest 
{
	//////////////////    NATIVE METHODS
	
	private native void createRequest(Map<String, String> options);
			
	private native boolean validate();

	private native Map<String, String> getOptions_();

	private native void deleteRequest();

	//////////////////    PUBLIC METHODS
	public final static String REQUEST_TYPE_VALUE = "CheckStatus";
	
	
	//////////////////    PRIVATE METHODS
	
	//The following method is used internally by the JNI layer.
	private CheckStatusRequest() { }
	
	public CheckStatusRequest(Map<String, String> options)
	{
		createRequest(options);
	}

	@Override
	public Map<String, String> getOptions()
	{
		// Options are read back from native code on each call. There is no Java-side field holding
		// them.
		return getOptions_();
	}
	
	@Override
	public boolean validateOptions()
	{
		// The native request does the validation. This class adds no checks of its own.
		return validate();
	}
	
	@Override
	public void dispose()
	{
		// Releases the native request. Do not use this object afterwards.
		deleteRequest();
	}

}
