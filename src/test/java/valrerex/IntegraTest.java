/*
 * Runs Integra over a socket context to the external terminal process with the CRC datalink.
 * Updates and responses are collected into blocking queues that the tests poll for up to five
 * seconds. Setup builds the context but does not start it, so each test calls start itself.
 * Teardown stops the context, disposes Integra and then the context, and ends the terminal. The
 * tests cover sequence numbering, channel events, POS events sent as escaped XML, refusal of
 * invalid requests, sends on a stopped context and replacing the response handler.
 */
package valrerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import valrerex.Error.ErrorType;
import valrerex.channel.ChannelEvent.ChannelEventType;
import valrerex.request.IRequest;
import valrerex.request.RequestFactory;

public class IntegraTest
{
	private Terminal myTerminal;
	private CommunicationContext myContext;
	private Integra myIntegra;
	/**
	 * Blocking queues hand each options map from the handler to the test thread, whichever thread
	 * the handler runs on.
	 */
	private BlockingQueue<Map<String, String>> myUpdates = new LinkedBlockingQueue<>();
	private BlockingQueue<Map<String, String>> myResponses = new LinkedBlockingQueue<>();

	@Before
	public void connect() throws Exception
	{
		myTerminal = new Terminal("tcp", "0", "DatalinkStxEtxCrcSendAck");
		myContext = Terminal.socketContext(Integer.parseInt(myTerminal.myAddress), Terminal.datalink("DatalinkStxEtxCrcSendAck"));
		myIntegra = new Integra(myContext, update -> myUpdates.add(update.getOptions()), response -> myResponses.add(response.getOptions()));
	}

	@After
	public void disconnect()
	{
		myContext.stop();
		myIntegra.dispose();
		myContext.dispose();
		myTerminal.close();
	}

	private static IRequest request(String szName, String... moreOptions)
	{
		// Extra options go in first and the fixed requester options after, so on a clash the fixed
		// values win.
		Map<String, String> options = FactoryTest.map(moreOptions);
		options.putAll(FactoryTest.map(RequestFactory.KEY_REQUEST, szName, "RequesterLocationId", "Shop 1", "RequesterStationId", "Till 2", "RequesterTransRefNum", "T-3"));
		return RequestFactory.getRequest(options);
	}

	private Map<String, String> nextResponse() throws InterruptedException
	{
		return myResponses.poll(5, TimeUnit.SECONDS);
	}

	@Test(timeout = 10000)
	public void testRequestGetsItsStatusUpdateAndResponseWithItsSequenceNumber() throws Exception
	{
		myContext.start();
		AtomicInteger requestID = new AtomicInteger();
		assertEquals(ErrorType.SUCCESS, myIntegra.sendRequest(request("I"), requestID));
		// Sequence numbers start at 1 on a new Integra and rise by one for each request sent.
		assertEquals(1, requestID.get());
		assertEquals(FactoryTest.map("SequenceNumber", "1", "StatusMessage", "Processing"), myUpdates.poll(5, TimeUnit.SECONDS));
		assertEquals(FactoryTest.map(RequestFactory.KEY_REQUEST, "I", "RequesterLocationId", "Shop 1", "RequesterStationId", "Till 2", "RequesterTransRefNum", "T-3", "SequenceNumber", "1", "Result", "0"), nextResponse());
		assertEquals(ErrorType.SUCCESS, myIntegra.sendRequest(request("ShiftOpen"), requestID));
		assertEquals(2, requestID.get());
		assertEquals("2", nextResponse().get("SequenceNumber"));
	}

	@Test(timeout = 10000)
	public void testChannelEventsArriveFromConnectedToDisconnected() throws Exception
	{
		List<ChannelEventType> types = Collections.synchronizedList(new ArrayList<>());
		List<String> sources = Collections.synchronizedList(new ArrayList<>());
		myIntegra.setChannelStatusListener(event ->
		{
			types.add(event.getType());
			sources.add(event.getName() + ":" + event.getOptions().get("port"));
			// The listener copies what it needs and then disposes each event.
			event.dispose();
		});
		myContext.start();
		myIntegra.sendRequest(request("I"), new AtomicInteger());
		nextResponse();
		myContext.stop();
		assertEquals(ChannelEventType.CONNECTED, types.get(0));
		assertEquals(ChannelEventType.DISCONNECTED, types.get(types.size() - 1));
		// One request sends one frame. Two frames come back, the status update and the response.
		// With CONNECTED and DISCONNECTED that makes five events, each naming the socket channel
		// and the terminal's port.
		assertEquals(1, Collections.frequency(types, ChannelEventType.DATA_SNT));
		assertEquals(2, Collections.frequency(types, ChannelEventType.DATA_RVD));
		assertEquals(Collections.nCopies(5, "ChannelSocketClient:" + myTerminal.myAddress), sources);
	}

	@Test(timeout = 10000)
	public void testPosEventReachesTheTerminal() throws Exception
	{
		myContext.start();
		// onEvent returns an int, compared with the ordinal of SUCCESS; the terminal prints the
		// info with < and > escaped as XML entities.
		assertEquals(ErrorType.SUCCESS.ordinal(), myIntegra.onEvent(7, "drawer <open>"));
		assertEquals("<Event><Id>7</Id><Info>drawer &lt;open&gt;</Info></Event>", myTerminal.nextLine());
	}

	@Test(timeout = 10000)
	public void testInvalidRequestGivesMissingParamAndSendsNothing() throws Exception
	{
		myContext.start();
		AtomicInteger requestID = new AtomicInteger();
		// Cancel lacks SequenceNumberToCancel, so it fails validation and requestID stays 0.
		assertEquals(ErrorType.MISSING_PARAM, myIntegra.sendRequest(request("Cancel"), requestID));
		assertEquals(0, requestID.get());
		// The next line the terminal prints is this event, which shows the invalid request sent
		// nothing.
		myIntegra.onEvent(1, "next");
		assertEquals("<Event><Id>1</Id><Info>next</Info></Event>", myTerminal.nextLine());
	}

	@Test(timeout = 10000)
	public void testRequestOnAStoppedContextGivesNetworkError()
	{
		myContext.start();
		myContext.stop();
		assertEquals(ErrorType.NETWORK_ERROR, myIntegra.sendRequest(request("CheckStatus"), new AtomicInteger()));
	}

	@Test(timeout = 10000)
	public void testReplacedHandlerGetsTheNextResponseAndTheOldOneDoesNot() throws Exception
	{
		myContext.start();
		myIntegra.sendRequest(request("ShiftClose", "ShiftId", "12"), new AtomicInteger());
		assertEquals("12", nextResponse().get("ShiftId"));
		BlockingQueue<String> replaced = new LinkedBlockingQueue<>();
		myIntegra.setResponseHandler(response -> replaced.add(response.getOptions().get("SequenceNumber")));
		myIntegra.sendRequest(request("I"), new AtomicInteger());
		// The Info request is the second sent on this Integra, so its sequence number is 2, and
		// the old queue stays empty.
		assertEquals("2", replaced.poll(5, TimeUnit.SECONDS));
		assertTrue(myResponses.isEmpty());
	}
}
