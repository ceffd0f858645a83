/*
 * Abstract base for datalinks, adding nothing to INativeObject's native handle.
 */
package valrerex.datalink;

import valrerex.INativeObject;

abstract public class IDatalink extends INativeObject 
{

}
