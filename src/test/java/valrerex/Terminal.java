package valrerex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import valrerex.channel.ChannelFactory;
import valrerex.datalink.DatalinkFactory;

/**
 * Runs target/terminal, the terminal stand-in, and collects the lines it prints.
 */
public class Terminal implements AutoCloseable
{
	private Process myProcess;
	private BlockingQueue<String> myLines = new LinkedBlockingQueue<>();
	/** What it printed first: its port, or its pty's path. */
	public final String myAddress;

	public Terminal(String... args) throws IOException, InterruptedException
	{
		String[] command = new String[args.length + 1];
		command[0] = "target/terminal";
		System.arraycopy(args, 0, command, 1, args.length);
		myProcess = new ProcessBuilder(command).start();
		BufferedReader in = new BufferedReader(new InputStreamReader(myProcess.getInputStream()));
		Thread reader = new Thread(() ->
		{
			try
			{
				for (String szLine; (szLine = in.readLine()) != null; )
				{
					myLines.add(szLine);
				}
			}
			catch (IOException e)
			{
			}
		});
		reader.setDaemon(true);
		reader.start();
		myAddress = nextLine();
	}

	/** The next line it printed, or null after five seconds. */
	public String nextLine() throws InterruptedException
	{
		return myLines.poll(5, TimeUnit.SECONDS);
	}

	/** Options for the named datalink, with the settings of one built directly. */
	public static Map<String, String> datalink(String szName)
	{
		return FactoryTest.map(DatalinkFactory.KEY_DATALINK, szName, DatalinkFactory.KEY_ACK_TIMEOUT, "1000", DatalinkFactory.KEY_ACK_MAX_RETRIES, "3", DatalinkFactory.KEY_KEEP_ALIVE_INTERVAL, "0", DatalinkFactory.KEY_DUPLICATE_CHECK, "false", DatalinkFactory.KEY_MASK_NON_ASCII, "false", DatalinkFactory.KEY_SYN_BYTES, "0");
	}

	/** A context over a socket channel to 127.0.0.1, channel and datalink built by the factories. */
	public static CommunicationContext socketContext(int nPort, Map<String, String> datalink)
	{
		Map<String, String> channel = FactoryTest.map(ChannelFactory.KEY_CHANNEL, "ChannelSocketClient", ChannelFactory.KEY_HOST, "127.0.0.1", ChannelFactory.KEY_PORT, Integer.toString(nPort), ChannelFactory.KEY_TIMEOUT, "2000");
		return new CommunicationContext(ChannelFactory.getChannel(channel), DatalinkFactory.getDatalink(datalink));
	}

	@Override
	public void close()
	{
		myProcess.destroy();
	}
}
