/*
 * Checks that the release version equals the valrerex.version system property and that error types
 * print as their enum names.
 */
package valrerex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AboutTest
{
	@Test
	public void testReleaseVersionIsThePomVersion()
	{
		assertEquals(System.getProperty("valrerex.version"), About.releaseVersion());
	}

	@Test
	public void testErrorTypeToStringNamesTheError()
	{
		assertEquals("MISSING_PARAM_ACK_TIMEOUT", Error.errorTypeToString(Error.ErrorType.MISSING_PARAM_ACK_TIMEOUT));
	}
}
