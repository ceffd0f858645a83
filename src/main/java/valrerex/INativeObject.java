package valrerex;

import org.scijava.nativelib.NativeLoader;

public abstract class INativeObject
{
	protected long lObject = 0;
	
	static boolean LIBRARY_LOADED = false;
	
	static
	{
		if ( !LIBRARY_LOADED )
		{
			try
			{
				//this will try to load the library from the classpath.
				NativeLoader.loadLibrary("ValreRex_JNIBridge");
				LIBRARY_LOADED = true;
			}
			catch ( Exception e)
			{
				// A failed load stops the class setup, so the cause is not hidden behind later link errors.
				System.out.println(e);
				throw new ExceptionInInitializerError(e);
			}
		}
	}
	
	abstract public void dispose();
	
	@Override
	protected void finalize()
	{
		//check if native object is created
		if ( lObject != 0 )
		{
			// Objects whose lObject is still 0 are never disposed here.
			dispose();
		}
	}
	
}
