package android.mur.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.mur.ds.MenuItem;
import android.mur.ds.MessageAlerts;
import android.mur.ds.MyDeal;
import android.mur.ds.ShareInfo;
import android.mur.ds.VIPAppSpecial;
import android.telephony.TelephonyManager;

import com.evmemex.android.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Each write the app sends changes what a later read gives. Every test uses a phone of its own. */
@RunWith(RobolectricTestRunner.class)
public class SOAPManagerWritesTest
{
	static SOAPManager soap(String phoneId)
	{
		Context ctx = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(phoneId);
		return new SOAPManager(ctx);
	}

	static MenuItem item(SOAPManager soap, String storeId, int type, int category, int item) throws Exception
	{
		return soap.getMenuInformation(CONSTANTS.UID, CONSTANTS.PWD, storeId).mMenuType.get(type).mMenuCategory.get(category).mMenuItems.get(item);
	}

	static boolean offered(MyDeal deals, String dealId)
	{
		for (VIPAppSpecial d : deals.mAppSpecials)
		{
			if (d.mDealId.equals(dealId))
			{
				return true;
			}
		}
		return false;
	}

	@Test
	public void favoriteAddedThenRemoved() throws Exception
	{
		TestServer.get();
		SOAPManager soap = soap("355000000000011");
		assertFalse(item(soap, "2", 0, 0, 1).isFavorite);
		soap.addToFavorite(CONSTANTS.UID, CONSTANTS.PWD, "2", "102");
		assertTrue(item(soap, "2", 0, 0, 1).isFavorite);
		assertFalse(item(soap("355000000000012"), "2", 0, 0, 1).isFavorite); // another phone's menu
		soap("355000000000011").deleteFromFavorite(CONSTANTS.UID, CONSTANTS.PWD, "2", "102");
		assertFalse(item(soap, "2", 0, 0, 1).isFavorite);
	}

	@Test
	public void redeemedDealIsNoLongerOffered() throws Exception
	{
		TestServer.get();
		SOAPManager soap = soap("355000000000021");
		assertTrue(offered(soap.getMyDeals(CONSTANTS.UID, CONSTANTS.PWD, "3"), "220"));
		assertTrue(soap.redeemDeal(CONSTANTS.UID, CONSTANTS.PWD, "3", "220"));
		assertFalse(offered(soap.getMyDeals(CONSTANTS.UID, CONSTANTS.PWD, "3"), "220"));
		assertFalse(soap.redeemDeal(CONSTANTS.UID, CONSTANTS.PWD, "3", "220"));
	}

	@Test
	public void linkAndShareEarnCreditUpToTheLimit() throws Exception
	{
		TestServer.get();
		SOAPManager soap = soap("355000000000031");
		ShareInfo link = soap.getSocialLinkingDeal(CONSTANTS.UID, CONSTANTS.PWD, "2", "s");
		assertEquals("Free Soft Drink", link.mBonusDealIssued);
		assertTrue(offered(soap.getMyDeals(CONSTANTS.UID, CONSTANTS.PWD, "2"), "202"));
		assertTrue(soap.getSocialLinkingDeal(CONSTANTS.UID, CONSTANTS.PWD, "2", "s").mBonusLimitReachedMessage.length() > 0);

		for (int i = 0; i < 3; i++)
		{
			assertEquals("10", soap.getSharedData(CONSTANTS.UID, CONSTANTS.PWD, "2", "c", "s", "-100", "-100", "-100").mBonusPointsIssued);
		}
		ShareInfo fourth = soap.getSharedData(CONSTANTS.UID, CONSTANTS.PWD, "2", "c", "s", "-100", "-100", "-100");
		assertEquals("", fourth.mBonusPointsIssued);
		assertEquals("You have reached the bonus limit for sharing this.", fourth.mBonusLimitReachedMessage);
	}

	@Test
	public void openedAlertIsNoLongerNew() throws Exception
	{
		TestServer.get();
		SOAPManager soap = soap("355000000000041");
		MessageAlerts alert = soap.getAlertsMessagesWithPushId(CONSTANTS.UID, CONSTANTS.PWD, "3").get(0);
		assertEquals("520", alert.mIDSentMessage);
		assertTrue(alert.mNewSinceLastSession);
		assertEquals("1", soap.getInitialInformation(CONSTANTS.UID, CONSTANTS.PWD, "3").mNewMessagesSinceLastSession);
		assertTrue(soap.OpenPushNotification("520"));
		assertFalse(soap.getAlertsMessagesWithPushId(CONSTANTS.UID, CONSTANTS.PWD, "3").get(0).mNewSinceLastSession);
		assertEquals("0", soap.getInitialInformation(CONSTANTS.UID, CONSTANTS.PWD, "3").mNewMessagesSinceLastSession);
	}

	@Test
	public void savedSettingsComeBackInInitialData() throws Exception
	{
		TestServer.get();
		SOAPManager soap = soap("355000000000051");
		assertFalse(soap.getInitialInformation(CONSTANTS.UID, CONSTANTS.PWD, "2").isPushTextNotifications);
		assertTrue(soap.saveSettings(CONSTANTS.UID, CONSTANTS.PWD, "2", true, false, true));
		android.mur.ds.IntialInformation info = soap.getInitialInformation(CONSTANTS.UID, CONSTANTS.PWD, "2");
		assertTrue(info.isPushTextNotifications);
		assertFalse(info.isPushBadgeNotifications);
		assertTrue(info.isAllowCurrentLocation);
	}

	@Test
	public void pushIdReachesTheService() throws Exception
	{
		StandInServer server = TestServer.get();
		assertTrue(soap("355000000000061").SendUrbanAirshipId(CONSTANTS.UID, CONSTANTS.PWD, "2", "APA91-push-id"));
		assertEquals("APA91-push-id", server.getStore().map("pushTokens 2").get("355000000000061"));
		assertTrue(server.getStore().log.contains("PushNotificationOptIn store=2 phone=355000000000061 token=APA91-push-id"));
	}
}
