/*
 * Drives CommunicationContext against two kinds of peer. One is the external terminal process,
 * reached through Terminal over a socket for each listed datalink and over a pseudo-terminal. The
 * other is a bare ServerSocket that the test reads and writes byte by byte. Tests that use the
 * bare peer start the context first and then accept its connection. Those tests check NAK on a bad
 * check byte, resending after NAK, the retry limit and duplicate suppression, writing frames with
 * crcFrame and parsing the context's frames with readFrame.
 */
package valrerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import valrerex.Error.ErrorType;
import valrerex.channel.ChannelComPort;
import valrerex.datalink.DatalinkFactory;
import valrerex.datalink.DatalinkStxEtxCrcSendAck;

public class ConnectionTest
{
	/**
	 * ASCII control bytes of the framing: start of text, end of text, positive and negative
	 * acknowledgement.
	 */
	private static final int STX = 0x02, ETX = 0x03, ACK = 0x06, NAK = 0x15;

	/** A bare socket of the test's own, standing in for a peer that misbehaves. */
	private ServerSocket myPeer;

	@Before
	public void openPeer() throws IOException
	{
		// Port 0 lets the system choose a free port, a backlog of 1 suffices for the single
		// context, and the socket is bound to loopback.
		myPeer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
	}

	@After
	public void closePeer() throws IOException
	{
		myPeer.close();
	}

	private CommunicationContext connect(Map<String, String> datalink)
	{
		CommunicationContext context = Terminal.socketContext(myPeer.getLocalPort(), datalink);
		context.start();
		return context;
	}

	/** STX, the data, ETX and the CRC-16/CCITT of data and ETX. */
	private static byte[] crcFrame(String szData)
	{
		byte[] data = (szData + (char) ETX).getBytes(StandardCharsets.US_ASCII);
		// The CRC starts at 0xFFFF and uses polynomial 0x1021, most significant bit first, over
		// the data plus ETX; the mask keeps it at 16 bits after each shift.
		int nCrc = 0xFFFF;
		for (byte c : data)
		{
			nCrc ^= (c & 0xFF) << 8;
			for (int n = 0; n < 8; ++n)
			{
				nCrc = ((nCrc & 0x8000) != 0 ? (nCrc << 1) ^ 0x1021 : nCrc << 1) & 0xFFFF;
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(STX);
		out.write(data, 0, data.length);
		// High byte of the CRC first, then the low byte.
		out.write(nCrc >> 8);
		out.write(nCrc & 0xFF);
		return out.toByteArray();
	}

	/** What lies between STX and ETX of the next frame; its check bytes are read and dropped. */
	private static String readFrame(InputStream in, int nCheckBytes) throws IOException
	{
		// Discards every byte up to and including STX.
		while (in.read() != STX)
		{
		}
		StringBuilder frame = new StringBuilder();
		// Each byte becomes one char, which holds for the ASCII frames these tests exchange.
		for (int c; (c = in.read()) != ETX; )
		{
			frame.append((char) c);
		}
		// Callers pass 1 for the LRC datalink and 2 for the CRC ones.
		for (int n = 0; n < nCheckBytes; ++n)
		{
			in.read();
		}
		return frame.toString();
	}

	@Test(timeout = 20000)
	public void testContextSendsToTheTerminalOverASocketWithEachDatalink() throws Exception
	{
		for (String szDatalink : DatalinkFactory.getDatalinkList())
		{
			try (Terminal terminal = new Terminal("tcp", "0", szDatalink))
			{
				// The terminal was started with port 0 and printed the port it bound, which
				// myAddress holds and which is parsed here.
				CommunicationContext context = Terminal.socketContext(Integer.parseInt(terminal.myAddress), Terminal.datalink(szDatalink));
				context.start();
				assertTrue(context.isConnected());
				String szMessage = "<Event><Info>" + szDatalink + "</Info></Event>";
				// Only the first iMsgSize characters go.
				assertEquals(ErrorType.SUCCESS, context.send(szMessage + "<Event/>", szMessage.length()));
				assertEquals(szMessage, terminal.nextLine());
				context.stop();
				assertFalse(context.isConnected());
				context.dispose();
			}
		}
	}

	@Test(timeout = 10000)
	public void testContextSendsToTheTerminalOverASerialPort() throws Exception
	{
		try (Terminal terminal = new Terminal("pty", "DatalinkStxEtxCrcSendAck"))
		{
			CommunicationContext context = new CommunicationContext(new ChannelComPort(terminal.myAddress, 115200, 8, 1, "N", 0, 1000), new DatalinkStxEtxCrcSendAck());
			context.start();
			assertTrue(context.isConnected());
			assertEquals(ErrorType.SUCCESS, context.send("<Event><Id>2</Id></Event>", 25));
			assertEquals("<Event><Id>2</Id></Event>", terminal.nextLine());
			context.stop();
			assertFalse(context.isConnected());
		}
	}

	@Test(timeout = 10000)
	public void testBadCheckIsNakedAndANakedFrameResent() throws Exception
	{
		CommunicationContext context = connect(Terminal.datalink("DatalinkStxEtxAckLrc"));
		try (Socket peer = myPeer.accept())
		{
			InputStream in = peer.getInputStream();
			OutputStream out = peer.getOutputStream();
			// A frame whose single check byte is 0, which the test expects the datalink to refuse
			// with NAK.
			out.write(new byte[] {STX, 'h', 'i', ETX, 0});
			assertEquals(NAK, in.read());
			// send blocks until the peer acknowledges, so it runs on its own thread while this
			// thread plays the peer.
			FutureTask<ErrorType> send = new FutureTask<>(() -> context.send("<Event/>", 8));
			new Thread(send).start();
			assertEquals("<Event/>", readFrame(in, 1));
			// NAK the first copy; the same frame must arrive again before ACK lets send return
			// SUCCESS.
			out.write(NAK);
			assertEquals("<Event/>", readFrame(in, 1));
			out.write(ACK);
			assertEquals(ErrorType.SUCCESS, send.get());
		}
	}

	@Test(timeout = 10000)
	public void testPeerThatNeverAcksGivesTimeoutAfterTheRetries() throws Exception
	{
		Map<String, String> datalink = Terminal.datalink("DatalinkStxEtxCrcSendAck");
		datalink.put(DatalinkFactory.KEY_ACK_TIMEOUT, "100");
		datalink.put(DatalinkFactory.KEY_ACK_MAX_RETRIES, "2");
		CommunicationContext context = connect(datalink);
		try (Socket peer = myPeer.accept())
		{
			// Nothing answers, so send runs through its tries: one first try plus 2 retries at 100
			// ms each, leaving three copies in the socket by the time it returns TIMEOUT.
			assertEquals(ErrorType.TIMEOUT, context.send("<Event/>", 8));
			InputStream in = peer.getInputStream();
			for (int n = 0; n < 3; ++n)
			{
				assertEquals("<Event/>", readFrame(in, 2));
			}
			// An available() of 0 shows that no fourth copy was sent.
			assertEquals(0, in.available());
		}
	}

	@Test(timeout = 10000)
	public void testDuplicateFrameIsAckedAndDropped() throws Exception
	{
		Map<String, String> datalink = Terminal.datalink("DatalinkStxEtxCrcSendAckSeqCounter");
		datalink.put(DatalinkFactory.KEY_DUPLICATE_CHECK, "true");
		CommunicationContext context = connect(datalink);
		BlockingQueue<String> results = new LinkedBlockingQueue<>();
		// No update handler is given; only the Result of each response is queued.
		Integra integra = new Integra(context, null, response -> results.add(response.getOptions().get("Result")));
		try (Socket peer = myPeer.accept())
		{
			// Each frame begins with a one-character counter. The repeated 0 marks the second
			// frame as a duplicate, which is ACKed but not delivered, so only results 1 and 2
			// reach the handler.
			for (String szFrame : new String[] {"0<Response><Result>1</Result></Response>", "0<Response><Result>1</Result></Response>", "1<Response><Result>2</Result></Response>"})
			{
				peer.getOutputStream().write(crcFrame(szFrame));
				assertEquals(ACK, peer.getInputStream().read());
			}
			assertEquals("1", results.poll(5, TimeUnit.SECONDS));
			assertEquals("2", results.poll(5, TimeUnit.SECONDS));
		}
		integra.dispose();
	}

	@Test(timeout = 10000)
	public void testSendBeforeStartOrAfterThePeerClosedGivesNetworkError() throws Exception
	{
		CommunicationContext context = Terminal.socketContext(myPeer.getLocalPort(), Terminal.datalink("Datalink"));
		// Before start there is no connection, so send fails at once with NETWORK_ERROR.
		assertEquals(ErrorType.NETWORK_ERROR, context.send("<Event/>", 8));
		context.start();
		// Accepting and closing at once makes the peer hang up; the loop waits until the context
		// notices.
		myPeer.accept().close();
		while (context.isConnected())
		{
			Thread.sleep(10);
		}
		assertEquals(ErrorType.NETWORK_ERROR, context.send("<Event/>", 8));
	}
}
