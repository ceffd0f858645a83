package valrerex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import valrerex.protocol.Protocol3cXML;

public class AboutTest
{
	@Test
	public void testReleaseVersionIsThePomVersionOnceTheBridgeIsLoaded()
	{
		// About loads nothing itself: an INativeObject class loads the bridge first.
		new Protocol3cXML().dispose();
		assertEquals(System.getProperty("valrerex.version"), About.releaseVersion());
	}

	@Test
	public void testErrorTypeToStringNamesTheError()
	{
		assertEquals("MISSING_PARAM_ACK_TIMEOUT", Error.errorTypeToString(Error.ErrorType.MISSING_PARAM_ACK_TIMEOUT));
	}
}
