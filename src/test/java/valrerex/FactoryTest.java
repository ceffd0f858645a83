/*
 * Exercises the three string-keyed factories for channels, datalinks and requests. It covers their
 * catalogues of names, the option keys each kind lists, conversion between names and enum types,
 * building objects from option maps, and validation that reports the missing option. Helpers build
 * option maps from alternating keys and values. assertEachMissingOption removes one key at a time
 * from a complete map to check each error. The tests also expect built requests to ignore later
 * changes to the caller's map, and dispose to set lObject to 0 on requests and on the XML
 * protocol.
 */
package valrerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.Test;

import valrerex.Error.ErrorType;
import valrerex.channel.ChannelComPort;
import valrerex.channel.ChannelEvent;
import valrerex.channel.ChannelEvent.ChannelEventType;
import valrerex.channel.ChannelFactory;
import valrerex.channel.ChannelFactory.ChannelType;
import valrerex.channel.ChannelSocketClient;
import valrerex.datalink.Datalink;
import valrerex.datalink.DatalinkFactory;
import valrerex.datalink.DatalinkFactory.DatalinkType;
import valrerex.protocol.Protocol3cXML;
import valrerex.request.CancelRequest;
import valrerex.request.CheckStatusRequest;
import valrerex.request.IRequest;
import valrerex.request.RequestFactory;
import valrerex.request.RequestFactory.RequestType;
import valrerex.request.shift.ShiftCloseOpenRequest;
import valrerex.request.shift.ShiftCloseRequest;
import valrerex.request.shift.ShiftOpenRequest;
import valrerex.request.status.InfoRequest;

public class FactoryTest
{
	/**
	 * Takes the arguments as key, value, key, value. An odd count throws
	 * ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its later value.
	 */
	static Map<String, String> map(String... keysAndValues)
	{
		Map<String, String> options = new HashMap<>();
		for (int n = 0; n < keysAndValues.length; n += 2)
		{
			options.put(keysAndValues[n], keysAndValues[n + 1]);
		}
		return options;
	}

	/**
	 * A complete COM port option set whose device path does not exist, so starting a context on it
	 * gives an ERROR event.
	 */
	private static final Map<String, String> COMPORT = map("channel", "ChannelComPort", "comport", "/nonexistent/tty", "baudrate", "9600", "databits", "8", "stopbits", "1", "parity", "E", "flowcontrol", "0", "timeout", "500");

	/**
	 * Every key the sequence-counter datalink lists; the building test below reuses it for each
	 * other datalink by changing only the name.
	 */
	private static final Map<String, String> SEQ_COUNTER = map("datalink", "DatalinkStxEtxCrcSendAckSeqCounter", "acktimeout", "500", "ackmaxretries", "2", "keepalive", "0", "duplicatecheck", "true", "masknonascii", "false", "synbytes", "1");

	/**
	 * Base request map with the three requester keys. Each name in needs is added with the value
	 * 4, e.g. request("Cancel", "SequenceNumberToCancel") adds SequenceNumberToCancel=4.
	 */
	private static Map<String, String> request(String szName, String... needs)
	{
		Map<String, String> options = map(RequestFactory.KEY_REQUEST, szName, "RequesterLocationId", "Shop 1", "RequesterStationId", "Till 2", "RequesterTransRefNum", "T-3");
		for (String szNeed : needs)
		{
			options.put(szNeed, "4");
		}
		return options;
	}

	/** Full options give SUCCESS; without each key in turn, its error. */
	private static void assertEachMissingOption(Map<String, String> full, Function<Map<String, String>, ErrorType> validate, String... keysAndErrors)
	{
		assertEquals(ErrorType.SUCCESS, validate.apply(full));
		for (int n = 0; n < keysAndErrors.length; n += 2)
		{
			// A fresh copy for each key, so each case lacks exactly one option.
			Map<String, String> options = new HashMap<>(full);
			options.remove(keysAndErrors[n]);
			// The removed key is the assertion message. The expected error is looked up by enum
			// name, so a misspelt name throws IllegalArgumentException.
			assertEquals(keysAndErrors[n], ErrorType.valueOf(keysAndErrors[n + 1]), validate.apply(options));
		}
	}

	@Test
	public void testChannelCatalogueListsAndNamesTheChannels()
	{
		assertEquals(Arrays.asList("ChannelSocketClient", "ChannelComPort"), ChannelFactory.getChannelList());
		assertEquals(Arrays.asList("channel", "host", "port", "timeout"), ChannelFactory.getOptionsForChannel("ChannelSocketClient"));
		// getChannelType takes either an options map or a bare name, as the next line shows.
		assertEquals(ChannelType.CHANNEL_COMPORT, ChannelFactory.getChannelType(COMPORT));
		assertEquals(ChannelType.CHANNEL_CLIENT_SOCKET, ChannelFactory.getChannelType("ChannelSocketClient"));
		assertEquals("ChannelComPort", ChannelFactory.getChannelName(ChannelType.CHANNEL_COMPORT));
	}

	@Test
	public void testChannelsAreBuiltFromOptionsAndKeepTheirSettings()
	{
		assertTrue(ChannelFactory.getChannel(map("channel", "ChannelSocketClient", "host", "localhost", "port", "9100", "timeout", "500")) instanceof ChannelSocketClient);
		ChannelComPort port = (ChannelComPort) ChannelFactory.getChannel(COMPORT);
		CommunicationContext context = new CommunicationContext(port, new Datalink());
		Integra integra = new Integra(context);
		List<ChannelEvent> events = new ArrayList<>();
		integra.setChannelStatusListener(events::add);
		// Opening the nonexistent port is reported to the listener as an ERROR event carrying the
		// channel name and its full option map, and the context stays disconnected.
		context.start();
		assertEquals(ChannelEventType.ERROR, events.get(0).getType());
		assertEquals("ChannelComPort", events.get(0).getName());
		assertEquals(COMPORT, events.get(0).getOptions());
		assertFalse(context.isConnected());
	}

	@Test
	public void testChannelValidationNamesTheFirstMissingOption()
	{
		assertEquals(ErrorType.MISSING_PARAM_CHANNEL, ChannelFactory.validateOptions(map()));
		assertEquals(ErrorType.INVALID_PARAM_CHANNEL_NAME, ChannelFactory.validateOptions(map("channel", "ChannelUsb")));
		// Each key is removed on its own, so each validation result must be the error tied to that
		// key.
		assertEachMissingOption(COMPORT, ChannelFactory::validateOptions, "comport", "MISSING_PARAM_COMPORT", "baudrate", "MISSING_PARAM_BAUD_RATE", "databits", "MISSING_PARAM_DATA_BITS", "stopbits", "MISSING_PARAM_STOP_BITS", "parity", "MISSING_PARAM_PARITY", "flowcontrol", "MISSING_PARAM_FLOW_CONTROL", "timeout", "MISSING_PARAM_TIMEOUT");
		// ip stands in for host; a port that is no number is missing.
		assertEquals(ErrorType.MISSING_PARAM_HOST, ChannelFactory.validateOptions(map("channel", "ChannelSocketClient", "port", "9100", "timeout", "500")));
		assertEquals(ErrorType.MISSING_PARAM_PORT, ChannelFactory.validateOptions(map("channel", "ChannelSocketClient", "ip", "localhost", "port", "ninety", "timeout", "500")));
		// getChannel gives null when validation fails, here for a missing port.
		assertNull(ChannelFactory.getChannel(map("channel", "ChannelSocketClient", "ip", "localhost", "timeout", "500")));
	}

	@Test
	public void testOptionKeysAreReadWhenCalled()
	{
		String szHost = ChannelFactory.KEY_HOST;
		// KEY_HOST is a mutable static; the finally block restores it so other tests see the
		// default key.
		ChannelFactory.KEY_HOST = "address";
		try
		{
			// Both the option list and validation follow the changed key, so they read KEY_HOST
			// when called.
			assertEquals(Arrays.asList("channel", "address", "port", "timeout"), ChannelFactory.getOptionsForChannel("ChannelSocketClient"));
			assertEquals(ErrorType.SUCCESS, ChannelFactory.validateOptions(map("channel", "ChannelSocketClient", "address", "localhost", "port", "9100", "timeout", "500")));
		}
		finally
		{
			ChannelFactory.KEY_HOST = szHost;
		}
	}

	@Test
	public void testDatalinkCatalogueListsAndNamesTheDatalinks()
	{
		assertEquals(Arrays.asList("Datalink", "DatalinkStxEtxAckLrc", "DatalinkStxEtxCrcSendAck", "DatalinkStxEtxCrcSendAckSeqCounter"), DatalinkFactory.getDatalinkList());
		assertEquals(Arrays.asList("datalink", "acktimeout", "ackmaxretries"), DatalinkFactory.getOptionsForDatalink("DatalinkStxEtxCrcSendAck"));
		assertEquals(DatalinkType.DATALINK_STX_ETX_CRC_SEND_ACK_SEQCOUNTER, DatalinkFactory.getDatalinkType(SEQ_COUNTER));
		assertEquals(DatalinkType.DATALINK, DatalinkFactory.getDatalinkType("Datalink"));
		assertEquals("DatalinkStxEtxAckLrc", DatalinkFactory.getDatalinkName(DatalinkType.DATALINK_STX_ETX_ACK_LRC));
	}

	@Test
	public void testDatalinksAreBuiltFromOptions()
	{
		for (String szName : DatalinkFactory.getDatalinkList())
		{
			// Only the name changes, and the built class's simple name must equal the catalogue
			// name.
			Map<String, String> options = new HashMap<>(SEQ_COUNTER);
			options.put("datalink", szName);
			assertEquals(szName, DatalinkFactory.getDatalink(options).getClass().getSimpleName());
		}
		// ackmaxretries is missing, so null instead of a datalink.
		assertNull(DatalinkFactory.getDatalink(map("datalink", "DatalinkStxEtxAckLrc", "acktimeout", "500")));
	}

	@Test
	public void testDatalinkValidationNamesTheFirstMissingOption()
	{
		assertEquals(ErrorType.MISSING_PARAM_DATALINK, DatalinkFactory.validateOptions(map("acktimeout", "500")));
		assertEquals(ErrorType.INVALID_PARAM_DATALINK_NAME, DatalinkFactory.validateOptions(map("datalink", "DatalinkEtx")));
		// The keys are checked one at a time in the order listed here.
		assertEachMissingOption(SEQ_COUNTER, DatalinkFactory::validateOptions, "acktimeout", "MISSING_PARAM_ACK_TIMEOUT", "ackmaxretries", "MISSING_PARAM_ACK_MAX_RETRIES", "keepalive", "MISSING_PARAM_KEEP_ALIVE_INTERVAL", "duplicatecheck", "MISSING_PARAM_DUPLICATE_CHECK", "masknonascii", "MISSING_PARAM_MASK_NON_ASCII", "synbytes", "MISSING_PARAM_SYN_BYTES");
	}

	@Test
	public void testRequestCatalogueGroupsAndNamesTheRequests()
	{
		assertEquals(Arrays.asList("request", "shift", "status"), RequestFactory.getRequestGroupList());
		assertEquals(Arrays.asList("Cancel", "CheckStatus"), RequestFactory.getRequestListForGroup("request"));
		assertEquals(Arrays.asList("requestType", "RequesterLocationId", "RequesterStationId", "RequesterTransRefNum", "ShiftId"), RequestFactory.getOptionsForRequest("ShiftClose"));
		assertEquals(RequestType.INFO_REQUEST, RequestFactory.getRequestType("I"));
		assertEquals(RequestType.SHIFT_CLOSE_OPEN_REQUEST, RequestFactory.getRequestType(request("ShiftCloseOpen")));
		assertEquals("CheckStatus", RequestFactory.getRequestName(RequestType.CHECK_STATUS_REQUEST));
	}

	@Test
	public void testRequestsAreBuiltFromOptionsAndKeepACopy()
	{
		// Each row holds the expected class, the request name, and any extra option that request
		// needs; rows without a third entry need none.
		Object[][] kinds = {{CancelRequest.class, "Cancel", "SequenceNumberToCancel"}, {CheckStatusRequest.class, "CheckStatus"}, {ShiftCloseOpenRequest.class, "ShiftCloseOpen", "ShiftId"}, {ShiftCloseRequest.class, "ShiftClose", "ShiftId"}, {ShiftOpenRequest.class, "ShiftOpen"}, {InfoRequest.class, "I"}};
		for (Object[] kind : kinds)
		{
			// copyOfRange with String[].class turns the trailing entries into the needs array; for
			// a two-element row it yields an empty array.
			Map<String, String> options = request((String) kind[1], Arrays.copyOfRange(kind, 2, kind.length, String[].class));
			IRequest request = RequestFactory.getRequest(options);
			assertEquals(kind[0], request.getClass());
			// The caller's map changes after building, yet validation still passes and getOptions
			// equals a freshly built map, so the request is expected to keep its own copy.
			options.put("Amount", "100");
			assertTrue(request.validateOptions());
			assertEquals(request((String) kind[1], Arrays.copyOfRange(kind, 2, kind.length, String[].class)), request.getOptions());
			request.dispose();
			// dispose leaves lObject at 0.
			assertEquals(0, request.lObject);
		}
	}

	@Test
	public void testRequestValidationNeedsItsOptionsAndRefusesOthers()
	{
		// Cancel without SequenceNumberToCancel fails, and Info with an unexpected Amount fails
		// too, so validation refuses both missing and extra options.
		assertFalse(new CancelRequest(request("Cancel")).validateOptions());
		Map<String, String> options = request("I");
		options.put("Amount", "100");
		assertFalse(new InfoRequest(options).validateOptions());
		// A request keeps its own name, whatever the map said.
		assertEquals("ShiftOpen", new ShiftOpenRequest(request("I")).getOptions().get(RequestFactory.KEY_REQUEST));
	}

	@Test
	public void testUnknownNamesGiveNothing()
	{
		// SALE_REQUEST exists as an enum constant but has no catalogue entry, so each lookup gives
		// null or an empty list.
		assertNull(RequestFactory.getRequest(request("Sale")));
		assertNull(RequestFactory.getRequestType("Sale"));
		assertNull(RequestFactory.getRequestName(RequestType.SALE_REQUEST));
		assertEquals(Collections.emptyList(), RequestFactory.getRequestListForGroup("payment"));
		assertEquals(Collections.emptyList(), RequestFactory.getOptionsForRequest("Sale"));
		assertNull(ChannelFactory.getChannelType("ChannelUsb"));
		assertEquals(Collections.emptyList(), DatalinkFactory.getOptionsForDatalink("DatalinkEtx"));
	}

	@Test
	public void testProtocolCreatesAndFreesItsCoder()
	{
		Protocol3cXML protocol = new Protocol3cXML();
		// Construction sets lObject to a nonzero value and dispose resets it to 0.
		assertNotEquals(0, protocol.lObject);
		protocol.dispose();
		assertEquals(0, protocol.lObject);
	}
}
