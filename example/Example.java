/*
 * Connects to a terminal over a socket, sends two requests that share one options map, and waits
 * up to about five seconds for two responses before shutting down. The channel and datalink are
 * built from string option maps by their factories and wrapped in a context. Integra registers
 * callbacks for status updates, responses and channel events before the context is started.
 * Shutdown calls stop before the two dispose calls.
 */
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import valrerex.CommunicationContext;
import valrerex.Integra;
import valrerex.channel.ChannelFactory;
import valrerex.datalink.DatalinkFactory;
import valrerex.request.RequestFactory;
import valrerex.request.shift.ShiftOpenRequest;
import valrerex.request.status.InfoRequest;

/**
 * Sends an Info and a ShiftOpen request to a terminal on 127.0.0.1 at the port given, over the
 * DatalinkStxEtxCrcSendAck datalink, and prints what comes back.
 */
public class Example
{
	public static void main(String[] args) throws InterruptedException
	{
		Map<String, String> channelOptions = new HashMap<>();
		channelOptions.put(ChannelFactory.KEY_CHANNEL, "ChannelSocketClient");
		channelOptions.put(ChannelFactory.KEY_HOST, "127.0.0.1");
		// args[0] must be present and is passed on as text; without it, main throws
		// ArrayIndexOutOfBoundsException before anything connects.
		channelOptions.put(ChannelFactory.KEY_PORT, args[0]);
		channelOptions.put(ChannelFactory.KEY_TIMEOUT, "2000");
		Map<String, String> datalinkOptions = new HashMap<>();
		datalinkOptions.put(DatalinkFactory.KEY_DATALINK, "DatalinkStxEtxCrcSendAck");
		datalinkOptions.put(DatalinkFactory.KEY_ACK_TIMEOUT, "1000");
		datalinkOptions.put(DatalinkFactory.KEY_ACK_MAX_RETRIES, "3");

		CommunicationContext context = new CommunicationContext(ChannelFactory.getChannel(channelOptions), DatalinkFactory.getDatalink(datalinkOptions));
		// Atomic, so that if the response callback runs on another thread, its increments are
		// still seen by the wait loop in main.
		AtomicInteger nResponses = new AtomicInteger();
		Integra integra = new Integra(context,
				update -> System.out.println("status update: " + update.getOptions()),
				response ->
				{
					System.out.println("response: " + response.getOptions());
					nResponses.incrementAndGet();
				});
		// Set before context.start(), so events raised while starting can reach the listener.
		integra.setChannelStatusListener(event -> System.out.println("channel: " + event.getType()));
		context.start();

		Map<String, String> requestOptions = new HashMap<>();
		requestOptions.put("RequesterLocationId", "Shop 1");
		requestOptions.put("RequesterStationId", "Till 2");
		requestOptions.put("RequesterTransRefNum", "T-100");
		// The same map is reused, and each pass only replaces the request key, so both requests
		// carry the same location, station and reference values.
		for (String szRequest : new String[] {InfoRequest.REQUEST_TYPE_VALUE, ShiftOpenRequest.REQUEST_TYPE_VALUE})
		{
			requestOptions.put(RequestFactory.KEY_REQUEST, szRequest);
			// sendRequest fills this with the sequence number it assigns; IntegraTest expects 1
			// for the first request and 2 for the next.
			AtomicInteger requestID = new AtomicInteger();
			System.out.println(szRequest + " request: " + integra.sendRequest(RequestFactory.getRequest(requestOptions), requestID) + ", sequence number " + requestID);
		}
		// Polls every 100 ms for at most 50 rounds, so about 5 seconds, and leaves early once both
		// responses are counted.
		for (int n = 0; n < 50 && nResponses.get() < 2; ++n)
		{
			Thread.sleep(100);
		}
		context.stop();
		integra.dispose();
		context.dispose();
	}
}
