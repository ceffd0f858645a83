/*
 * Basic datalink whose constructor creates the native datalink and whose dispose deletes it.
 */
package valrerex.datalink;

public class Datalink extends IDatalink 
{
	public static final String DATALINK_TYPE_VALUE = "Datalink";
	
	private native void createDatalink();
	private native void deleteDatalink();
	
	public Datalink()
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
