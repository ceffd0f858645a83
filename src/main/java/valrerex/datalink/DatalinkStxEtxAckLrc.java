/*
 * Adds native ack timeout and retry settings. Because createDatalink is private in each class, the
 * Datalink constructor runs its own createDatalink first, and then this class calls its own.
 */
package valrerex.datalink;

public class DatalinkStxEtxAckLrc extends Datalink 
{
	public static final String DATALINK_TYPE_VALUE = "DatalinkStxEtxAckLrc";
	
	private native void createDatalink();
	private native void deleteDatalink();
	
	public DatalinkStxEtxAckLrc()
	{
		super();
		createDatalink();
	}

	public native void setAckTimeout(int timeout);
	
	public native void setAckMaxCounter(int maxCounter);
	
	@Override
	public void dispose()
	{
		//delete the native object
		deleteDatalink();
	}

}
