/*
 * Static native entry points for datalinks, parallel to ChannelFactory. They list datalink names
 * and each datalink's options, validate an option map, convert among names, maps and DatalinkType,
 * and build an IDatalink from a map. dispose is empty.
 */
package valrerex.datalink;

import valrerex.INativeObject;

import java.util.List;
import java.util.Map;

public class DatalinkFactory extends INativeObject
{
	public enum DatalinkType
	{
		DATALINK,
		DATALINK_STX_ETX_ACK_LRC,
		DATALINK_STX_ETX_CRC_SEND_ACK,
		DATALINK_STX_ETX_CRC_SEND_ACK_SEQCOUNTER
	};

	//General DatalinkFactory members
	public static String KEY_DATALINK = "datalink";		//Generic Datalink parameter.
	
	//Additional members
	public static String KEY_ACK_TIMEOUT = "acktimeout";
	public static String KEY_ACK_MAX_RETRIES = "ackmaxretries"; 

	public static String KEY_KEEP_ALIVE_INTERVAL = "keepalive"; 
	
	public static String KEY_DUPLICATE_CHECK = "duplicatecheck";

	public static String KEY_MASK_NON_ASCII = "masknonascii";
	public static String KEY_SYN_BYTES = "synbytes";			
	
	public static native IDatalink getDatalink(Map<String,String> options);
	
	public static native List<String> getDatalinkList();
	
	public static native List<String> getOptionsForDatalink(String datalinkName);
	
	public static native valrerex.Error.ErrorType validateOptions(Map<String, String> options);
	
	public static native DatalinkType getDatalinkType(Map<String, String> options);
	
	public static native DatalinkType getDatalinkType(String datalinkName);
	
	public static native String getDatalinkName(DatalinkType datalinkType);

	//cleanup methods
	@Override
	public void dispose()
	{
	}

	
}
