/*
 * Drives the menu and favourites screens under Robolectric, starting from Home and clicking
 * through lists, galleries and buttons. It checks each screen's text, visibility and started
 * intents against the data the test service holds. Each test starts its own session with a
 * different phone string, so the favourites set and log lines it checks carry that phone only.
 * Most checks after a click wait with TestApp.idleUntil, because the lists, gallery selection and
 * images change only after later looper work. Requests the screens sent are confirmed by reading
 * back the service's log.
 */
package com.evmemex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 5, the menu (types, a type's categories and items, an item's detail, nutrition, video) and job 6, favourites. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest
{
	/**
	 * Runs when the class loads, so the property is already set before any test builds a spinner.
	 */
	static
	{
		// Robolectric's AbsSpinner.setSelection otherwise calls onItemSelected at once, and the screens call
		// setSelection from onItemSelected; on a device the selection is reported after layout, once
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@Test
	public void aUserBrowsesTheMenuToAnItemsDetailItsNutritionAndVideo() throws Exception
	{
		Menu menu = openMenu(TestApp.start("355000000009501"));
		// Menu types appear in the order the service gives them, and row 0 is the one the next
		// click opens.
		assertEquals(Arrays.asList("Food", "Drinks"), rows(list(menu)));

		// Position and id are both 0, so the click selects "Food" whichever of the two the screen
		// reads.
		list(menu).performItemClick(null, 0, 0);
		MenuCategory category = TestApp.next(menu, MenuCategory.class);
		assertEquals("Food", text(category, R.id.title));
		// The gallery holds the type's categories, and the list below shows the items of the
		// selected one, here the first.
		assertEquals(2, ((Gallery) category.findViewById(R.id.menu_gallery)).getAdapter().getCount());
		assertEquals(Arrays.asList("Classic Burger\n$ 8.95", "Veggie Burger\n$ 7.95"), rows(list(category)));
		((Gallery) category.findViewById(R.id.menu_gallery)).setSelection(1);
		// Moving the gallery to position 1 reloads the list with that category's items. The wait
		// ends once the list shows exactly the one salad row.
		TestApp.idleUntil(() -> rows(list(category)).equals(Arrays.asList("Garden Salad\n$ 5.50")));
		((Gallery) category.findViewById(R.id.menu_gallery)).setSelection(0);
		// Returning to position 0 puts the two burgers back, so the click below opens "Classic
		// Burger".
		TestApp.idleUntil(() -> list(category).getAdapter().getCount() == 2);

		list(category).performItemClick(null, 0, 0);
		MenuItemDetail detail = TestApp.next(category, MenuItemDetail.class);
		assertEquals("Classic Burger", text(detail, R.id.name));
		assertEquals("$ 8.95", text(detail, R.id.price));
		assertEquals("Half a pound of beef, lettuce, tomato, pickles.", text(detail, R.id.desc));
		assertEquals("Burgers", text(detail, R.id.product_detail));
		ImageView image = (ImageView) detail.findViewById(R.id.image);
		// The image starts as the blank drawable and is replaced once the picture loads. The wait
		// ends when the drawable no longer comes from that resource.
		TestApp.idleUntil(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.blank);

		detail.findViewById(R.id.menuBonusButton).performClick();
		assertEquals("Share a menu item and earn 5 bonus points.", message(ShadowDialog.getLatestDialog()));
		// Closes the bonus dialog so the play button below is the next thing clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();

		detail.findViewById(R.id.play).performClick();
		Intent video = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("video/*", video.getType());
		assertEquals("http://media.vendor.example/videos/item_101.mp4", video.getDataString());

		// Nutrition is opened last, after the video intent has been taken from the detail screen's
		// started activities.
		detail.findViewById(R.id.nutrition).performClick();
		MenuNutrition nutrition = TestApp.next(detail, MenuNutrition.class);
		assertEquals("Classic Burger", text(nutrition, R.id.title));
		assertEquals("Calories 780, Fat 42g, Carbs 48g, Protein 45g", text(nutrition, R.id.reward_title));

		// the process restored without the splash screen's data
		Splash.mIntialInformation = null;
		// Rebuilt from the same intent with the static field cleared, the screen still shows the
		// nutrition line.
		MenuNutrition restored = Robolectric.buildActivity(MenuNutrition.class, nutrition.getIntent()).setup().get();
		assertEquals("Calories 780, Fat 42g, Carbs 48g, Protein 45g", text(restored, R.id.reward_title));
	}

	@Test
	public void aUserAddsAnItemToFavouritesAndRemovesIt() throws Exception
	{
		String phone = "355000000009502";
		Menu menu = openMenu(TestApp.start(phone));
		// Row 1 is "Drinks", whose first category's first item is the shake with item id 104.
		list(menu).performItemClick(null, 1, 1);
		MenuCategory category = TestApp.next(menu, MenuCategory.class);
		list(category).performItemClick(null, 0, 0);
		MenuItemDetail detail = TestApp.next(category, MenuItemDetail.class);

		detail.findViewById(R.id.fav).performClick();
		MenuFavorites favorites = TestApp.next(detail, MenuFavorites.class);
		assertEquals("Item successfully added to favorites", ShadowToast.getTextOfLatestToast());
		// The log line holds the store, the phone and the item id that the add sent.
		assertTrue(log().contains("AddMenuItemToFavorites store=2 phone=" + phone + " item=104"));
		// loaded waits for the favourites adapter, because the list fills only after the service
		// answers.
		assertEquals(Arrays.asList("Chocolate Shake"), rows(loaded(favorites)));

		list(favorites).performItemClick(null, 0, 0);
		MenuItemDetail favorite = TestApp.next(favorites, MenuItemDetail.class);
		assertEquals("Chocolate Shake", text(favorite, R.id.name));
		assertEquals("Shakes", text(favorite, R.id.product_detail));
		// On an item that is already a favourite, the same button deletes it and returns to the
		// favourites list.
		favorite.findViewById(R.id.fav).performClick();
		MenuFavorites after = TestApp.next(favorite, MenuFavorites.class);
		assertEquals("Item successfully deleted from favorites", ShadowToast.getTextOfLatestToast());
		assertTrue(log().contains("DeleteMenuItemFromFavorites store=2 phone=" + phone + " item=104"));
		assertEquals(0, loaded(after).getAdapter().getCount());
	}

	@Test
	public void anItemsDetailShowsOnlyWhatTheItemHasAndFollowsTheGallery() throws Exception
	{
		String phone = "355000000009503";
		// Seeds the service's favourites for store 2 and this phone before the app starts, so the
		// list opens with three items.
		TestServer.get().getStore().set("favorites 2 " + phone).addAll(Arrays.asList("101", "103", "104"));
		Menu menu = openMenu(TestApp.start(phone));
		menu.findViewById(R.id.favorite).performClick();
		MenuFavorites favorites = TestApp.next(menu, MenuFavorites.class);
		assertEquals(Arrays.asList("Classic Burger", "Garden Salad", "Chocolate Shake"), rows(loaded(favorites)));
		list(favorites).performItemClick(null, 0, 0);
		MenuItemDetail detail = TestApp.next(favorites, MenuItemDetail.class);
		// The first favourite, the burger, has a video, so its play button shows before the
		// gallery moves on.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.play).getVisibility());

		// not shareable, no video
		select(detail, 1, "Garden Salad");
		assertEquals("Salads", text(detail, R.id.product_detail));
		assertEquals(View.GONE, detail.findViewById(R.id.share).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.play).getVisibility());
		// price hidden, no nutrition
		select(detail, 2, "Chocolate Shake");
		assertEquals("Shakes", text(detail, R.id.product_detail));
		assertEquals(View.GONE, detail.findViewById(R.id.price).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.nutrition).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.share).getVisibility());
	}

	@Test
	public void withTheServiceUnreachableMenuAndFavouritesSaySoAndClose() throws Exception
	{
		TestApp.start("355000000009504");
		// Binding port 0 yields a free port, and closing the socket right away leaves nothing
		// listening on it.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		try
		{
			// Both proxy ports point at that dead port, so the screens' requests fail.
			System.setProperty("http.proxyPort", "" + closed.getLocalPort());
			System.setProperty("https.proxyPort", "" + closed.getLocalPort());
			for (Class<? extends Activity> screen : Arrays.asList(Menu.class, MenuFavorites.class))
			{
				// Clears the previous iteration's toast, so the assertion reads only this screen's
				// message.
				ShadowToast.reset();
				Activity a = Robolectric.buildActivity(screen).setup().get();
				// Each screen finishes itself after the failure, so waiting for isFinishing also
				// waits for its toast.
				TestApp.idleUntil(() -> a.isFinishing());
				assertEquals("Sorry! Unable to connect to server...Try again", ShadowToast.getTextOfLatestToast());
			}
		}
		finally
		{
			TestServer.get();
		}
	}

	/** The Menu tab, once the menu types have loaded. */
	private static Menu openMenu(Home home)
	{
		// r2 on Home opens the Menu screen, which TestApp.next returns from Home's started
		// activity.
		home.findViewById(R.id.r2).performClick();
		Menu menu = TestApp.next(home, Menu.class);
		// The adapter is set only once the menu types arrive, so callers can read rows right after
		// this returns.
		TestApp.idleUntil(() -> list(menu).getAdapter() != null);
		return menu;
	}

	private static ListView loaded(MenuFavorites favorites)
	{
		// Favourites sets its adapter after loading, so reading rows before this wait would find
		// none.
		TestApp.idleUntil(() -> list(favorites).getAdapter() != null);
		return list(favorites);
	}

	/** Swipes the detail's gallery to the item at pos. */
	private static void select(MenuItemDetail detail, int pos, String name)
	{
		((Gallery) detail.findViewById(R.id.menu_gallery)).setSelection(pos);
		// Waiting on the name field ensures the detail has switched to the chosen item before its
		// fields are checked.
		TestApp.idleUntil(() -> text(detail, R.id.name).equals(name));
	}

	private static ListView list(Activity a)
	{
		// Every screen these tests read lists through the same view id.
		return (ListView) a.findViewById(R.id.items);
	}

	/** The rows' titles as the list's adapter makes them. */
	private static List<String> rows(ListView l)
	{
		// Each row is inflated anew with no recycled view, and only its title text is kept, price
		// lines included.
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			rows.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.title)).getText().toString());
		return rows;
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String message(Dialog d)
	{
		return ((TextView) d.findViewById(R.id.tvMessage)).getText().toString();
	}

	private static List<String> log() throws Exception
	{
		// The service's request log, which holds one line per call with its store, phone and ids.
		return TestServer.get().getStore().log;
	}
}
