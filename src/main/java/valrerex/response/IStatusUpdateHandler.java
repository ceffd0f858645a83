package valrerex.response;

/**
 * Implement to receive StatusUpdate objects, a Response subclass carrying an options map.
 */
public interface IStatusUpdateHandler
{
	/**
	 * Event handler for receiving status messages while a request is being processed.
	 * 
	 * @param	statusUpdate	A StatusUpdate object which contains a map of the options relating to the callback.
	 */
	public void onStatusUpdate(StatusUpdate statusUpdate);
}
