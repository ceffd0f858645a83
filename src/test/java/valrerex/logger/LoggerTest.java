/*
 * Checks the static Logger in several ways. It loads settings from a properties file and changes
 * single settings at run time. It filters by level, formats output with a pattern, and rolls files
 * by size. A log server replays stored lines to a client that connects. Settings belong to Logger
 * as a whole, so each test sets what it needs. logTo routes output to pos.log in a fresh temporary
 * folder with the given level, appenders and pattern.
 */
package valrerex.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valrerex.Error.ErrorType;
import valrerex.logger.Logger.LoggerSettings;

public class LoggerTest
{
	@Rule
	public TemporaryFolder myFolder = new TemporaryFolder();

	private List<String> lines(File file) throws Exception
	{
		// A log file that was never created reads as no lines.
		return file.exists() ? Files.readAllLines(file.toPath()) : Arrays.<String>asList();
	}

	private File logTo(String szLevelAndAppenders, String szPattern) throws Exception
	{
		File file = new File(myFolder.getRoot(), "pos.log");
		assertEquals(ErrorType.SUCCESS, Logger.setLoggerSetting(LoggerSettings.LOG_LEVEL_AND_APPENDERS, szLevelAndAppenders));
		assertEquals(ErrorType.SUCCESS, Logger.setLoggerSetting(LoggerSettings.PATTERN, szPattern));
		assertEquals(ErrorType.SUCCESS, Logger.setLoggerSetting(LoggerSettings.LOGGING_FILE_BASE_NAME, file.getPath()));
		return file;
	}

	@Test
	public void testInitializedLoggerWritesEnabledLevelsToTheFileInItsPattern() throws Exception
	{
		File log = new File(myFolder.getRoot(), "pos.log");
		File properties = myFolder.newFile("logger.properties");
		// Level WARN with only the file appender; the line starting with # is a comment. The
		// expected output shows the extra argument after the message, e.g. warn("paper low", 7)
		// gives "WARN Till paper low7".
		Files.write(properties.toPath(), Arrays.asList("# POS logging", "LOG_LEVEL_AND_APPENDERS=WARN, file", "PATTERN=%p %c %m%L%n", "LOGGING_FILE_BASE_NAME=" + log.getPath()));
		assertEquals(ErrorType.SUCCESS, Logger.initialize(properties.getPath()));
		Logger logger = Logger.getLogger("Till");
		assertTrue(Logger.isWarnEnabled());
		// INFO is below WARN, so "drawer opened" is dropped.
		assertFalse(Logger.isInfoEnabled());
		logger.warn("paper low", 7);
		logger.info("drawer opened");
		logger.fatal("printer gone");
		// Lowering the level to TRACE lets trace through without initializing again.
		assertEquals(ErrorType.SUCCESS, Logger.setLoggerSetting(LoggerSettings.LOG_LEVEL, "TRACE"));
		logger.trace("tick");
		logger.dispose();
		assertEquals(Arrays.asList("WARN Till paper low7", "FATAL Till printer gone", "TRACE Till tick"), lines(log));
	}

	@Test
	public void testBadValueOrUnreadableFileGivesGenericError() throws Exception
	{
		assertEquals(ErrorType.GENERIC_ERROR, Logger.setLoggerSetting(LoggerSettings.LOG_LEVEL, "LOUD"));
		assertEquals(ErrorType.GENERIC_ERROR, Logger.setLoggerSetting(LoggerSettings.FILESIZE, "big"));
		// printer is not a known appender name.
		assertEquals(ErrorType.GENERIC_ERROR, Logger.setLoggerSetting(LoggerSettings.LOG_LEVEL_AND_APPENDERS, "INFO, printer"));
		assertEquals(ErrorType.GENERIC_ERROR, Logger.initialize(new File(myFolder.getRoot(), "absent.properties").getPath()));
	}

	@Test
	public void testFileRollsAtItsSizeAndKeepsItsNumberOfFiles() throws Exception
	{
		File log = logTo("INFO, file", "%m%n");
		// "receipt 1" plus its newline is 10 bytes, so two lines would pass the 15-byte limit and
		// each new line rolls the file. Two backups keep the last three lines: 5 in the file, 4 in
		// .1, 3 in .2, and no .3.
		assertEquals(ErrorType.SUCCESS, Logger.setLoggerSetting(LoggerSettings.FILESIZE, "15"));
		assertEquals(ErrorType.SUCCESS, Logger.setLoggerSetting(LoggerSettings.FILE_MAX_NUMBER, "2"));
		Logger logger = Logger.getLogger("Till");
		for (int n = 1; n <= 5; ++n)
		{
			logger.info("receipt " + n);
		}
		assertEquals(Arrays.asList("receipt 5"), lines(log));
		assertEquals(Arrays.asList("receipt 4"), lines(new File(log.getPath() + ".1")));
		assertEquals(Arrays.asList("receipt 3"), lines(new File(log.getPath() + ".2")));
		assertFalse(new File(log.getPath() + ".3").exists());
	}

	@Test(timeout = 10000)
	public void testLogServerSendsItsStoredLinesToAClientThatConnects() throws Exception
	{
		int nPort;
		// A socket on port 0 is opened and closed only to learn a free port for the log server.
		try (ServerSocket free = new ServerSocket(0))
		{
			nPort = free.getLocalPort();
		}
		logTo("INFO, server", "%p %m%n");
		assertEquals(ErrorType.SUCCESS, Logger.setLoggerSetting(LoggerSettings.SERVER_LOG_STORE, "true"));
		// The store keeps at most 2 messages, so of the three logged only "ERROR two" and "WARN
		// three" are sent to the client, in that order.
		assertEquals(ErrorType.SUCCESS, Logger.setLoggerSetting(LoggerSettings.SERVER_LOG_STORE_MAX_MESSAGES, "2"));
		assertEquals(ErrorType.SUCCESS, Logger.setLoggerSetting(LoggerSettings.SERVER_LOG_PORT, Integer.toString(nPort)));
		Logger logger = Logger.getLogger("Till");
		logger.info("one");
		logger.error("two");
		logger.warn("three");
		try (Socket client = new Socket("127.0.0.1", nPort))
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
			assertEquals("ERROR two", in.readLine());
			assertEquals("WARN three", in.readLine());
		}
	}
}
