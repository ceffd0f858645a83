/*
 * Extends the ack-based datalink. Construction runs three private createDatalink calls in order,
 * starting in Datalink and ending in this class.
 */
package valrerex.datalink;

public class DatalinkStxEtxCrcSendAck extends DatalinkStxEtxAckLrc 
{
	public static final String DATALINK_TYPE_VALUE = "DatalinkStxEtxCrcSendAck";
	
	private native void createDatalink();
	private native void deleteDatalink();
	
	public DatalinkStxEtxCrcSendAck()
	{
		super();
		createDatalink();
	}

	@Override
	public void dispose()
	{
		//delete the native object
		deleteDatalink();
	}

}
