package android.mur.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.mur.ds.CalendarEvent;
import android.mur.ds.IntialInformation;
import android.mur.ds.MediaInformation;
import android.mur.ds.MenuInformation;
import android.mur.ds.MyDeal;
import android.mur.ds.StoreInformation;
import android.telephony.TelephonyManager;
import org.robolectric.RuntimeEnvironment;

import com.evmemex.android.TestServer;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The reads of the app's start and screens return what stubs/store.xml holds for the store asked. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // images decode as on a device (legacy mode throws on SOAPManager.LoadImage's null stream)
public class SOAPManagerStartTest
{
	// Near Denver (store 3) and near Austin (store 2)
	static final String DENVER_LAT = "39.70", DENVER_LNG = "-105.00";
	static final String AUSTIN_LAT = "30.30", AUSTIN_LNG = "-97.70";

	SOAPManager soap;

	@Before
	public void setUp() throws Exception
	{
		TestServer.get();
		Context ctx = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("355000000000001");
		soap = new SOAPManager(ctx);
	}

	@Test
	public void nearestStoreIsPickedByDistance() throws Exception
	{
		assertEquals("3", soap.getNearestLocations(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.MASTER_ID, DENVER_LAT, DENVER_LNG));
		assertEquals("2", soap.getNearestLocations(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.MASTER_ID, AUSTIN_LAT, AUSTIN_LNG));
	}

	@Test
	public void initialDataAndCurrentLocationAreTheStoresAsked() throws Exception
	{
		IntialInformation info = soap.getInitialInformation(CONSTANTS.UID, CONSTANTS.PWD, "2");
		assertEquals("Evmemex Grill Austin", info.mStoreName);
		assertEquals("Our Menu", info.mOverallMenuName);
		assertTrue(info.isMenuEnabled && info.isVIPEnabled);
		assertNotNull(info.mHomeLogo); // loaded from the media URL

		StoreInformation denver = soap.getCurrentLocations(CONSTANTS.UID, CONSTANTS.PWD, "3", DENVER_LAT, DENVER_LNG);
		assertEquals("Evmemex Grill Denver", denver.mName);
		assertEquals("Denver", denver.mCity);
		assertEquals("303-555-0133", denver.mPhone);
		assertEquals("e", denver.mReservationsType);
		assertEquals("reservations.denver@evmemex.example", denver.mReservationsEmail);

		assertEquals("512-555-0122", soap.getStorePhoneNumber(CONSTANTS.UID, CONSTANTS.PWD, "2"));
	}

	@Test
	public void locationsAreSortedByDistance() throws Exception
	{
		ArrayList<StoreInformation> list = soap.getLocations(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.MASTER_ID, DENVER_LAT, DENVER_LNG);
		assertEquals(2, list.size());
		assertEquals("3", list.get(0).mId);
		assertEquals("2", list.get(1).mId);
		assertTrue(Double.parseDouble(list.get(0).mDistance) < Double.parseDouble(list.get(1).mDistance));
	}

	@Test
	public void storeScreensReadTheData() throws Exception
	{
		assertTrue(soap.getAboutApp(CONSTANTS.UID, CONSTANTS.PWD, "3").startsWith("The Evmemex Grill app"));
		assertEquals("http://twitter.com/evmemexgrill", soap.getSocialNetworkData(CONSTANTS.UID, CONSTANTS.PWD, "3").mTwitterURL);

		MediaInformation media = soap.getMediaGallery(CONSTANTS.UID, CONSTANTS.PWD, "2");
		assertEquals(2, media.mPicture.size());
		assertNotNull(media.mPicture.get(0).mBitmap);
		assertEquals("http://media.vendor.example/videos/kitchen_tour.mp4", media.mVideos.get(0).mVideoURL);

		MenuInformation menu = soap.getMenuInformation(CONSTANTS.UID, CONSTANTS.PWD, "2");
		assertEquals(2, menu.mMenuType.size());
		assertEquals("Classic Burger", menu.mMenuType.get(0).mMenuCategory.get(0).mMenuItems.get(0).mMenuItemName);
		assertEquals("8.95", menu.mMenuType.get(0).mMenuCategory.get(0).mMenuItems.get(0).mMenuItemPrice);

		ArrayList<CalendarEvent> events = soap.getCalendar(CONSTANTS.UID, CONSTANTS.PWD, "2");
		assertEquals(2, events.size());
		assertEquals("Trivia Night", events.get(0).mEventTitle);
		assertEquals("Austin bar", soap.getCalendarEvent(CONSTANTS.UID, CONSTANTS.PWD, "2", "410").mEventVenue);

		MyDeal deals = soap.getMyDeals(CONSTANTS.UID, CONSTANTS.PWD, "3");
		assertEquals("220", deals.mAppSpecials.get(0).mDealId);
		assertEquals(1, deals.mAppSpecials.size()); // bonus deals are not offered before they are issued
		assertEquals("DEN-VIP5", deals.mRewards.get(0).mPromoCode);
		assertTrue(deals.mCheckIns.isEmpty()); // check-in rewards are offered once earned
	}
}
