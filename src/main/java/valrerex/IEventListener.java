/*
 * Abstract base for event listeners; it adds nothing to INativeObject.
 */
package valrerex;

abstract public class IEventListener extends INativeObject {

}
