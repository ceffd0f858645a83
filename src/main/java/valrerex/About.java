package valrerex;

public class About
{
	/**
	 * About does not extend INativeObject, so the native library must already be loaded by an
	 * INativeObject subclass.
	 */
	public static native String releaseVersion(); 
}
