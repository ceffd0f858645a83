package valrerex;

public class About
{
	static
	{
		// Reading the flag initializes INativeObject, which loads the native library.
		boolean bLoaded = INativeObject.LIBRARY_LOADED;
	}

	/**
	 * About does not extend INativeObject; its static block has INativeObject load the native library.
	 */
	public static native String releaseVersion(); 
}
