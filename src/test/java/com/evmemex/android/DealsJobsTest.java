/*
 * Exercises the My Deals tab, opened from Home's r3 button, and the deal detail screens reached
 * from its rows. Some tests seed the server's store before starting, through issue or Store.set,
 * to control which deals a phone has, then compare the list's rows as they are drawn. Redeeming
 * goes through two dialogs: redeem returns the confirmation and confirmRedeem returns the result
 * dialog that follows. The server's recorded lines, the sound pool of the detail screen read by
 * reflection, and the toasts for an unreachable service are the outcomes these tests check.
 */
package com.evmemex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** Job 8, deals: the My Deals tab lists the phone's deals from the service; a deal's detail, its redeeming, sharing and bonus info. */
@RunWith(RobolectricTestRunner.class)
public class DealsJobsTest
{
	@Test
	public void aUserRedeemsAndSharesAnAppSpecial() throws Exception
	{
		String phone = "355000000008001";
		Home home = TestApp.start(phone);
		// The list reference is taken once and polled later; the share check below sees later
		// lines only while the store keeps appending to this same list.
		List<String> log = log();
		Deals deals = openDeals(home);
		// Row 0 is the App Specials header and row 2 the VIP Rewards header; the deal names sit
		// between and after them.
		assertEquals(Arrays.asList("App Specials", "Taco Tuesday", "VIP Rewards", "5 dollars off any entree."), rows(deals));

		DealsDetail detail = openRow(deals, 1);
		assertEquals("Taco Tuesday", text(detail, R.id.title));
		assertEquals("Two tacos for the price of one on Tuesdays.", text(detail, R.id.desc));
		assertEquals("Expires At: 12/31/2030", text(detail, R.id.time));

		detail.findViewById(R.id.dealBonusButton).performClick();
		assertEquals("Redeem an app special and earn 5 bonus points.", message(ShadowDialog.getLatestDialog()));
		// Closes the bonus info dialog before Share is tapped.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();

		detail.findViewById(R.id.share).performClick();
		ShareMenu share = TestApp.next(detail, ShareMenu.class);
		share.findViewById(R.id.email).performClick();
		TestApp.idleUntil(() -> log.contains("Share store=2 phone=" + phone + " type=d means=e deal=210 event=-100 item=-100"));
		// the share's bonus-deal dialog comes before the redeem starts
		TestApp.idleUntil(() -> "Congratulations!".equals(title(ShadowDialog.getLatestDialog())));

		Dialog confirm = redeem(detail);
		// Only the end of the confirmation text is checked, which names the store.
		assertTrue(message(confirm).endsWith("right now at Evmemex Grill Austin"));
		Dialog result = confirmRedeem(confirm);
		assertEquals("Success!", title(result));
		assertEquals("Coupon Redeemed.", message(result));
		assertTrue(log().contains("RedeemDeal store=2 phone=" + phone + " deal=210"));
		// The redeem sound is checked through the shadow of the detail screen's SoundPool, reached
		// by reflection in played.
		assertTrue(played(detail, R.raw.redeem));
		result.findViewById(R.id.btnYes).performClick();
		// Dismissing the success dialog finishes the detail screen.
		assertTrue(detail.isFinishing());

		// redeemed, it is gone; the share earned a bonus deal
		assertEquals(Arrays.asList("App Specials", "Free Dessert", "VIP Rewards", "5 dollars off any entree."), rows(openDeals(home)));
	}

	@Test
	public void eachKindOfDealHasItsSectionAndItsOwnDetail() throws Exception
	{
		String phone = "355000000008002";
		// a fifth check-in and a share earned this phone the check-in reward and a bonus deal
		issue(phone, "310", "201");
		Deals deals = openDeals(TestApp.start(phone));
		assertEquals(Arrays.asList("App Specials", "Taco Tuesday", "Free Dessert", "CheckIn Rewards", "Fifth Visit Fries",
				"VIP Rewards", "5 dollars off any entree."), rows(deals));
		ListAdapter list = ((ListView) deals.findViewById(R.id.items)).getAdapter();
		// Row 3 is the CheckIn Rewards header and is not clickable, while row 4, Fifth Visit
		// Fries, is; rows 0 and 5 are both headers and share one view type.
		assertFalse(list.isEnabled(3));
		assertTrue(list.isEnabled(4));
		assertEquals(list.getItemViewType(0), list.getItemViewType(5));

		DealsDetail dessert = openRow(deals, 2);
		assertEquals("App Specials", text(dessert, R.id.product_detail));
		assertEquals(View.GONE, dessert.findViewById(R.id.share).getVisibility());
		assertEquals(View.GONE, dessert.findViewById(R.id.dealBonusButton).getVisibility());

		// Row 6 is the entry under the VIP Rewards header at row 5.
		DealsDetail vip = openRow(deals, 6);
		assertEquals("VIP Rewards", text(vip, R.id.product_detail));
		assertEquals("Promo Code: AUS-VIP5", text(vip, R.id.title));
		assertEquals("5 dollars off any entree.", text(vip, R.id.desc));
		assertEquals("Sent Date: 2/1/2012", text(vip, R.id.time));
		assertEquals(View.GONE, vip.findViewById(R.id.redeem).getVisibility());
	}

	@Test
	public void aCheckInRewardIsRedeemedOnceAndSharesNoOtherDeal() throws Exception
	{
		String phone = "355000000008003";
		issue(phone, "310");
		// With only deal 310 issued, the rows are App Specials (0), Taco Tuesday (1), CheckIn
		// Rewards (2) and Fifth Visit Fries (3).
		DealsDetail fries = openRow(openDeals(TestApp.start(phone)), 3);
		assertEquals("CheckIn Rewards", text(fries, R.id.product_detail));
		assertEquals("Fifth Visit Fries", text(fries, R.id.title));

		fries.findViewById(R.id.dealBonusButton).performClick();
		assertEquals("Redeem a check-in reward and earn 5 bonus points.", message(ShadowDialog.getLatestDialog()));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();

		Dialog result = confirmRedeem(redeem(fries));
		assertEquals("Congratulations!", title(result));
		assertTrue(log().contains("RedeemDeal store=2 phone=" + phone + " deal=310"));
		result.findViewById(R.id.btnYes).performClick();
		// the screen stays: a second try is refused by the service
		assertEquals("Sorry", title(confirmRedeem(redeem(fries))));

		fries.findViewById(R.id.share).performClick();
		Intent share = shadowOf(fries).getNextStartedActivity();
		assertEquals("Check out this deal at Evmemex Grill Austin:", share.getStringExtra("COMMENT"));
		// The share Intent is expected to carry deal id "0" rather than 310.
		assertEquals("0", share.getStringExtra("DEAL ID"));
	}

	@Test
	public void noDealsLeftShowsTheEmptyMessage() throws Exception
	{
		String phone = "355000000008004";
		Store store = TestServer.get().getStore();
		// Marks both remaining deals of this phone as redeemed, so the service returns none and
		// the empty view shows.
		store.set("redeemed 2 " + phone).addAll(Arrays.asList("210", "AUS-VIP5"));
		Deals deals = openDeals(TestApp.start(phone));
		assertEquals(0, ((ListView) deals.findViewById(R.id.items)).getAdapter().getCount());
		assertEquals(View.VISIBLE, deals.findViewById(R.id.not_found).getVisibility());
	}

	@Test
	public void anUnreachableServiceShowsItsMessage() throws Exception
	{
		String phone = "355000000008005";
		Home home = TestApp.start(phone);
		// The detail is opened before the service is cut, so only the redeem request and the
		// reload of the list fail.
		DealsDetail detail = openRow(openDeals(home), 1);
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		System.setProperty("https.proxyPort", "" + closed.getLocalPort());
		try
		{
			ShadowToast.reset();
			redeem(detail).findViewById(R.id.btnYes).performClick();
			TestApp.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("Sorry! Unable to connect to server...Try again", ShadowToast.getTextOfLatestToast());

			ShadowToast.reset();
			home.findViewById(R.id.r3).performClick();
			Deals deals = TestApp.next(home, Deals.class);
			TestApp.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("Sorry! Unable to connect to server...Try again", ShadowToast.getTextOfLatestToast());
			// The list keeps no adapter when loading fails.
			assertNull(((ListView) deals.findViewById(R.id.items)).getAdapter());
		}
		finally
		{
			TestServer.get();
		}
		// Checked after finally has called TestServer.get() again: the failed redeem left no
		// RedeemDeal line.
		assertFalse(log().toString().contains("RedeemDeal store=2 phone=" + phone));
	}

	/** The Deals tab, once its list has loaded. */
	private static Deals openDeals(Home home)
	{
		home.findViewById(R.id.r3).performClick();
		Deals deals = TestApp.next(home, Deals.class);
		ListView items = (ListView) deals.findViewById(R.id.items);
		TestApp.idleUntil(() -> items.getAdapter() != null);
		return deals;
	}

	/** The rows of the list as they show: the section headers and the deals' names. */
	private static List<String> rows(Deals deals)
	{
		ListView items = (ListView) deals.findViewById(R.id.items);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < items.getChildCount(); i++)
		{
			View row = items.getChildAt(i);
			TextView header = (TextView) row.findViewById(R.id.list_header_title);
			rows.add((header != null ? header : (TextView) row.findViewById(R.id.title)).getText().toString());
		}
		return rows;
	}

	private static DealsDetail openRow(Deals deals, int position)
	{
		((ListView) deals.findViewById(R.id.items)).getChildAt(position).performClick();
		return TestApp.next(deals, DealsDetail.class);
	}

	/** Taps Redeem: the confirmation. */
	private static Dialog redeem(DealsDetail detail)
	{
		detail.findViewById(R.id.redeem).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** Taps Redeem in the confirmation: the result once the service answered. */
	private static Dialog confirmRedeem(Dialog confirm)
	{
		confirm.findViewById(R.id.btnYes).performClick();
		// Waits until the latest dialog is a new one that has a title view, so a dialog without a
		// title is never taken as the result.
		TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static void issue(String phone, String... dealIds) throws Exception
	{
		// Adds the deal ids to the store's set for this phone's bonus deals before the app asks
		// for them.
		TestServer.get().getStore().set("bonusDeals 2 " + phone).addAll(Arrays.asList(dealIds));
	}

	private static boolean played(Activity activity, int rawId) throws Exception
	{
		// Reads the activity's private mSoundManager field and, from it, the private mSoundPool
		// field of SoundManager; renaming either field breaks this lookup.
		Field manager = activity.getClass().getDeclaredField("mSoundManager");
		manager.setAccessible(true);
		Field pool = SoundManager.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(manager.get(activity))).wasResourcePlayed(rawId);
	}

	/** What the server recorded. */
	private static List<String> log() throws Exception
	{
		return TestServer.get().getStore().log;
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String title(Dialog d)
	{
		return ((TextView) d.findViewById(R.id.tvTitle)).getText().toString();
	}

	private static String message(Dialog d)
	{
		return ((TextView) d.findViewById(R.id.tvMessage)).getText().toString();
	}
}
