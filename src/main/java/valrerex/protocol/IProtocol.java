/*
 * Abstract common base that protocol types extend; it adds nothing to INativeObject.
 */
package valrerex.protocol;

import valrerex.INativeObject;

public abstract class IProtocol  extends INativeObject
{
}
