package android.mur.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.mur.ds.CheckInInfo;
import android.mur.ds.CheckInInfoOther;
import android.mur.ds.MyCheckInInfo;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.evmemex.android.TestServer;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

/** Check-ins, feedback and like us as the app calls them, at Austin (store "2"). Each test has its own phones. */
@RunWith(RobolectricTestRunner.class)
public class CheckInServiceTest
{
	static final String STORE = "2";
	static final String AT_STORE_LAT = "30.2672", AT_STORE_LNG = "-97.7431";
	static final String DENVER_LAT = "39.70", DENVER_LNG = "-105.00";

	Store store;

	@Before
	public void setUp() throws Exception
	{
		store = TestServer.get().getStore();
	}

	SOAPManager phone(String deviceId)
	{
		Context ctx = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
		return new SOAPManager(ctx);
	}

	@Test
	public void fifthCheckInEarnsTheStoresReward() throws Exception
	{
		// the data holds four earlier check-ins of this phone in Austin and one in Denver
		SOAPManager soap = phone("355000000000201");
		CheckInInfo screen = soap.getCheckIns(CONSTANTS.UID, CONSTANTS.PWD, STORE, AT_STORE_LAT, AT_STORE_LNG);
		assertEquals(4, screen.mAmountOfCheckIns);
		assertEquals(1, screen.mCheckInsNeededForReward);
		assertTrue(screen.mCanCheckIn);
		assertTrue(screen.mFeedbackEnabled);
		assertEquals("I just checked in at Evmemex Grill!", screen.mCheckInShareText);

		CheckInInfoOther result = soap.getCheckIn(CONSTANTS.UID, CONSTANTS.PWD, STORE, AT_STORE_LAT, AT_STORE_LNG);
		assertTrue(result.mCanCheckIn);
		assertTrue(store.log.contains("CheckIn store=2 phone=355000000000201 reward=Fifth Visit Fries"));

		screen = soap.getCheckIns(CONSTANTS.UID, CONSTANTS.PWD, STORE, AT_STORE_LAT, AT_STORE_LNG);
		assertEquals(0, screen.mAmountOfCheckIns);
		assertEquals(5, screen.mCheckInsNeededForReward);

		ArrayList<MyCheckInInfo> mine = soap.getMyCheckIns(CONSTANTS.UID, CONSTANTS.PWD, STORE);
		assertEquals(6, mine.size());
		assertEquals("Evmemex Grill Denver", mine.get(4).mStore);
		assertEquals("Evmemex Grill Austin", mine.get(5).mStore);
		assertEquals("Fifth Visit Fries", mine.get(5).mRewardEarned);
	}

	@Test
	public void checkInIsCountedAndRefusedWhenFarOrAgainToday() throws Exception
	{
		SOAPManager soap = phone("355000000000202");
		CheckInInfoOther far = soap.getCheckIn(CONSTANTS.UID, CONSTANTS.PWD, STORE, DENVER_LAT, DENVER_LNG);
		assertFalse(far.mCanCheckIn);
		assertEquals("You need to be at the store to check in.", far.mAlertMessage);
		assertFalse(soap.getCheckIn(CONSTANTS.UID, "wrong", STORE, AT_STORE_LAT, AT_STORE_LNG).mCanCheckIn);
		assertEquals(0, soap.getCheckIns(CONSTANTS.UID, CONSTANTS.PWD, STORE, AT_STORE_LAT, AT_STORE_LNG).mAmountOfCheckIns);

		assertTrue(soap.getCheckIn(CONSTANTS.UID, CONSTANTS.PWD, STORE, AT_STORE_LAT, AT_STORE_LNG).mCanCheckIn);
		CheckInInfo screen = soap.getCheckIns(CONSTANTS.UID, CONSTANTS.PWD, STORE, AT_STORE_LAT, AT_STORE_LNG);
		assertEquals(1, screen.mAmountOfCheckIns);
		assertEquals(4, screen.mCheckInsNeededForReward);
		assertFalse(screen.mCanCheckIn);

		CheckInInfoOther again = soap.getCheckIn(CONSTANTS.UID, CONSTANTS.PWD, STORE, AT_STORE_LAT, AT_STORE_LNG);
		assertFalse(again.mCanCheckIn);
		assertEquals("You have already checked in here today. Come back tomorrow!", again.mAlertMessage);
		assertEquals(1, soap.getMyCheckIns(CONSTANTS.UID, CONSTANTS.PWD, STORE).size());
	}

	@Test
	public void feedbackIsRecordedAndLikeUsCreditsOnce() throws Exception
	{
		SOAPManager soap = phone("355000000000203");
		String image = Base64.encodeToString(new byte[] { 1, 2, 3, 4, 5, 6 }, Base64.DEFAULT);
		assertTrue(soap.postCheckinFeedback(CONSTANTS.UID, CONSTANTS.PWD, STORE, "8", "Great burgers", image));
		assertTrue(store.log.contains("PostFeedback store=2 phone=355000000000203 rating=8 image=6 comments=Great burgers"));
		assertTrue(soap.postCheckinFeedback(CONSTANTS.UID, CONSTANTS.PWD, STORE, "6", "", "")); // HomeFeedback: rating only
		assertFalse(soap.postCheckinFeedback(CONSTANTS.UID, CONSTANTS.PWD, STORE, "11", "", ""));
		assertFalse(soap.postCheckinFeedback(CONSTANTS.UID, "wrong", STORE, "8", "", ""));

		assertFalse(soap.getInitialInformation(CONSTANTS.UID, CONSTANTS.PWD, STORE).isLikeUsOnFacebookCompleted);
		soap.getLikeUsInfo(CONSTANTS.UID, CONSTANTS.PWD, STORE);
		soap.getLikeUsInfo(CONSTANTS.UID, CONSTANTS.PWD, STORE);
		assertTrue(soap.getInitialInformation(CONSTANTS.UID, CONSTANTS.PWD, STORE).isLikeUsOnFacebookCompleted);
		int credits = 0;
		for (String line : new ArrayList<String>(store.log))
		{
			credits += line.equals("LikeUs store=2 phone=355000000000203 points=10") ? 1 : 0;
		}
		assertEquals(1, credits);
	}
}
