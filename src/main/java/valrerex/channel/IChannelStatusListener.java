/*
 * Callback that receives ChannelEvent objects; Integra holds one through setChannelStatusListener.
 */
package valrerex.channel;

public interface IChannelStatusListener
{
	public void onChannelEvent(ChannelEvent ev);
	
}
