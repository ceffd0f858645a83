/*
 * Wraps an options map given at construction and returns that same map reference from getOptions.
 */
package valrerex.response;

import java.util.Map;

public class Response
{
	private Map<String,String> myOptions = null;
	
	protected Response(Map<String,String> options)
	{
		myOptions = options;
	}
	
	public Map<String,String> getOptions()
	{
		return myOptions;
	}
}
