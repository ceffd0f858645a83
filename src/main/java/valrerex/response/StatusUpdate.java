/*
 * A Response whose private constructor passes its options map straight up to Response.
 */
package valrerex.response;

import java.util.Map;

public class StatusUpdate extends Response
{
	public static String VALUE_TYPE;
	
	private StatusUpdate(Map<String,String> options)
	{
		super(options);
	}
}
