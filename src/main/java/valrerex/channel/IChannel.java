/*
 * Abstract base for channels, adding nothing to INativeObject's native handle.
 */
package valrerex.channel;

import valrerex.INativeObject;

public abstract class IChannel extends INativeObject 
{

}
