package valrerex.response;

/**
 * Implement to receive each Response; read its data through getOptions().
 */
public interface IResponseHandler
{
	/**
	 * Event handler for receiving responses to submitted requests.
	 * The response is provided to this function through the response parameter.
	 * 
	 * @param	response	A Response object which contains a map of the options relating to the callback.
	 */
	public void onResponse(Response response);
}
