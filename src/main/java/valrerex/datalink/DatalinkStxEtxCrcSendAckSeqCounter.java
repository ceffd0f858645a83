/*
 * Construction runs four private createDatalink calls from Datalink downward. Native setters then
 * tune keep-alive interval, duplicate checking, non-ASCII masking and the number of SYN bytes.
 */
package valrerex.datalink;

public class DatalinkStxEtxCrcSendAckSeqCounter extends DatalinkStxEtxCrcSendAck 
{
	public static final String DATALINK_TYPE_VALUE = "DatalinkStxEtxCrcSendAckSeqCounter";
	
	private native void createDatalink();
	private native void deleteDatalink();
	
	public DatalinkStxEtxCrcSendAckSeqCounter()
	{
		super();
		createDatalink();
	}

	public native void setKeepAliveInterval(int interval);
	
	public native void enableDuplicateCheck(boolean check);
	
	public native void enableMaskNonAsciiChars(boolean mask);
	
	public native void setNumberOfSynBytes(int synBytes);
		
	@Override
	public void dispose()
	{
		//delete the native object
		deleteDatalink();
	}

}
