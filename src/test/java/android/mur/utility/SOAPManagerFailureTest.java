package android.mur.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evmemex.android.TestServer;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Wrong credentials give the answers the parsers read as failure; an unreachable service gives the callers' error path. */
@RunWith(RobolectricTestRunner.class)
public class SOAPManagerFailureTest
{
	@Test
	public void wrongCredentialsReadAsFailure() throws Exception
	{
		TestServer.get();
		SOAPManager soap = SOAPManagerWritesTest.soap("355000000000071");
		assertEquals("", soap.getNearestLocations(CONSTANTS.UID, "wrong", CONSTANTS.MASTER_ID, "30.3", "-97.7"));
		assertEquals("INVALID", soap.getStorePhoneNumber(CONSTANTS.UID, "wrong", "2"));
		assertEquals("INVALID", soap.getAboutApp("nobody", CONSTANTS.PWD, "2"));
		assertFalse(soap.redeemDeal(CONSTANTS.UID, "wrong", "2", "210"));
		assertFalse(soap.saveSettings(CONSTANTS.UID, "wrong", "2", true, true, true));
		assertTrue(soap.getLocations(CONSTANTS.UID, "wrong", CONSTANTS.MASTER_ID, "30.3", "-97.7").isEmpty());
		assertEquals("INVALID", soap.getStorePhoneNumber(CONSTANTS.UID, CONSTANTS.PWD, "99")); // unknown store
	}

	@Test
	public void unreachableServiceThrowsIOException() throws Exception
	{
		TestServer.get();
		ServerSocket closed = new ServerSocket(0);
		String deadPort = "" + closed.getLocalPort();
		closed.close();
		System.setProperty("http.proxyPort", deadPort);
		System.setProperty("https.proxyPort", deadPort);
		try
		{
			SOAPManager soap = SOAPManagerWritesTest.soap("355000000000081");
			try
			{
				soap.getInitialInformation(CONSTANTS.UID, CONSTANTS.PWD, "2");
				fail("no IOException");
			}
			catch (IOException expected)
			{
			}
			assertFalse(soap.saveSettings(CONSTANTS.UID, CONSTANTS.PWD, "2", true, true, true)); // caught inside
		}
		finally
		{
			TestServer.get(); // points the app back at the server
		}
	}
}
