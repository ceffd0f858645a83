/*
 * Wraps a native protocol object: the constructor creates it in native code, and dispose releases
 * it.
 */
package valrerex.protocol;

public class Protocol3cXML extends IProtocol
{
	//////////////////    NATIVE METHODS
	private native void createProtocol();
	
	private native void deleteProtocol();

	//////////////////    PUBLIC METHODS
	
	public Protocol3cXML()
	{
		createProtocol();
	}
	
	@Override
	public void dispose()
	{
		deleteProtocol();
	}
}
