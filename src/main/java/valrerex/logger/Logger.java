package valrerex.logger;

import valrerex.INativeObject;

/**
 * Logging SDK class.
 * <p> Prints the messages sent by the Application developer inside the log
 * accordingly with their severity.
 */
public class Logger extends INativeObject
{
	/**
	 * Native code receives these constants as ordinal() values, so their order is part of the
	 * contract. Inserting or reordering constants changes which setting gets applied.
	 */
	public enum LoggerSettings {
		LOG_LEVEL,
		LOG_LEVEL_AND_APPENDERS,
		PATTERN,
		LOGGING_FILE_BASE_NAME,
		FILESIZE,
		FILE_MAX_NUMBER,
		SERVER_LOG_PORT,
		SERVER_LOG_STORE,
		SERVER_LOG_STORE_MAX_MESSAGES
	}
			
	//////////////////    NATIVE METHODS
	
    private static native int initialize_(String szPropertiesFile);
	private static native int setLoggerSetting_(int nSetting, String szValue);
	private static native Logger getLogger_(String szClassName);
	
	private static native boolean isFatalEnabled_();
	private static native boolean isErrorEnabled_();
	private static native boolean isWarnEnabled_();
	private static native boolean isInfoEnabled_();
	private static native boolean isDebugEnabled_();
	private static native boolean isTraceEnabled_();
	
    /**
     * These are instance methods, so each one acts on the native logger behind this object.
     */
    private native void fatal_(String szMessage, int line); 
    private native void error_(String szMessage, int line); 
    private native void warn_(String szMessage, int line); 
    private native void info_(String szMessage, int line); 
    private native void debug_(String szMessage, int line); 
    private native void trace_(String szMessage, int line); 

    private native void deleteLogger(); 

    
    //////////////////    PUBLIC METHODS
    
    /**
     * Sets an initial configuration of the logger.
     * It should be configured once before using logger's methods.
     * @param szPropertiesFile - Logger configuration properties file. 
     * @return The error associated to the call.
     */
    public static valrerex.Error.ErrorType initialize(String szPropertiesFile)
  	{
  		// The native result indexes ErrorType.values(), so ErrorType order must follow the native
  		// codes. A code outside that range throws ArrayIndexOutOfBoundsException.
  		int nErrorType = initialize_(szPropertiesFile);
  		return valrerex.Error.ErrorType.values()[nErrorType];
  	}
    
    /**
     * Sets the property of the logger at runtime.
     * @param eSetting - Logger characteristic to be configured.
     * @param szValue - Value to be configured.
     * @return The error associated to the call.
     */
    public static valrerex.Error.ErrorType setLoggerSetting(LoggerSettings eSetting, String szValue)
    {
    	// A null eSetting throws NullPointerException here, before native code is reached.
    	int nErrorType = setLoggerSetting_(eSetting.ordinal(), szValue);
  		return valrerex.Error.ErrorType.values()[nErrorType];
    }

    /**
     * Returns the Logger Object with the specified name.
     * @param szClassName - Name of the Class to which the Logger is associated.
     * @return The Logger Object associated with the specified name.
     */
    public static Logger getLogger(String szClassName)
    {
		return getLogger_(szClassName);
    }

    /**
     * The level checks are static and take no logger, so they give the same answer whichever
     * Logger instance is in use.
     */
    public static boolean isFatalEnabled() {
		return isFatalEnabled_();
	}

    public static boolean isErrorEnabled() {
		return isErrorEnabled_();
	}

    public static boolean isWarnEnabled() {
		return isWarnEnabled_();
	}

    public static boolean isInfoEnabled() {
		return isInfoEnabled_();
	}

    public static boolean isDebugEnabled() {
		return isDebugEnabled_();
	}

    public static boolean isTraceEnabled() {
		return isTraceEnabled_();
	}

    /**
     * Logs the string given as input with fatal severity.
     * @param szMessage - Message string that will be written in the log.
     */
    public void fatal(String szMessage)
    {
    	// -1 is passed as the line number when the caller gives none.
    	fatal(szMessage, -1);
    }
    
    public void fatal(String szMessage, int nLineNumber)
    {
    	fatal_(szMessage, nLineNumber);
    }
    
    /**
     * Logs the string given as input with error severity.
     * @param szMessage - Message string that will be written in the log.
     */
    public void error(String szMessage)
    {
    	// -1 stands for "no line number", as in fatal.
    	error(szMessage, -1);
    }
    
    public void error(String szMessage, int nLineNumber)
    {
    	error_(szMessage, nLineNumber);
    }

    /**
     * Logs the string given as input with warn severity.
     * @param szMessage - Message string that will be written in the log.
     */
    public void warn(String szMessage)
    {
    	warn(szMessage, -1);
    }
    
    public void warn(String szMessage, int nLineNumber)
    {
    	warn_(szMessage, nLineNumber);
    }

    /**
     * Logs the string given as input with info severity.
     * @param szMessage - Message string that will be written in the log.
     */
    public void info(String szMessage)
    {
    	info(szMessage, -1);
    }
    
    public void info(String szMessage, int nLineNumber)
    {
    	info_(szMessage, nLineNumber);
    }

    /**
     * Logs the string given as input with debug severity.
     * @param szMessage - Message string that will be written in the log.
     */
    public void debug(String szMessage)
    {
    	debug(szMessage, -1);
    }
    
    public void debug(String szMessage, int nLineNumber)
    {
    	debug_(szMessage, nLineNumber);
    }

    /**
     * Logs the string given as input with trace severity.
     * @param szMessage - Message string that will be written in the log.
     */
    public void trace(String szMessage)
    {
    	trace(szMessage, -1);
    }
    
    public void trace(String szMessage, int nLineNumber)
    {
    	trace_(szMessage, nLineNumber);
    }
    
    //////////////////    PRIVATE METHODS
    
	//The following method is used internally by the JNI layer.
	private Logger() { }
    
	/**
	 * Releases the native logger through deleteLogger. Do not log through this instance
	 * afterwards.
	 */
	@Override
	public void dispose()
	{
		deleteLogger();
	}

}
