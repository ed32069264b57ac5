/*
 * Walks from Home through the current store's Info to the locations list. It checks the rows, the
 * map markers, the search filter, opening another store's Info and switching the default store.
 * Helpers read the list through its adapter, building each row with getView so the row's own click
 * handlers can be fired, and read marker titles from the map's itemized overlays. following counts
 * the location overlays registered with the location manager, which shows the maps stop tracking
 * the device while paused. The closed-service test points the proxy port at a closed port and
 * resets the server in finally.
 */
package com.evmemex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.mur.utility.CONSTANTS;
import android.mur.utility.MyItemizedOverlay;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4, locations: Home, Info (find locations), then the stores by distance, search, store info, default store. */
@RunWith(RobolectricTestRunner.class)
public class LocationsJobsTest
{
	private static final String PHONE = "355000000000802";

	/**
	 * Both stores are listed with Austin first, under a mile away. Choosing Denver and answering
	 * Yes restarts through Splash, which makes store 3 current both in memory and in the saved
	 * StoreId preference.
	 */
	@Test
	public void storesByDistanceAndChoosingAnotherRestartsWithIt() throws Exception
	{
		Locations locations = openLocations();
		assertEquals("[Evmemex Grill Austin, Evmemex Grill Denver]", "" + rowTitles(locations));
		// The Austin row must show a distance from 0.0 to 0.9 miles, written with one decimal.
		assertTrue(rowDetail(locations, 0).matches("200 Congress Avenue , Austin\n0\\.\\d miles away"));
		assertTrue(rowDetail(locations, 1).startsWith("300 Larimer Street Unit B, Denver\n"));
		MapView map = (MapView) locations.findViewById(R.id.mMapView);
		assertTrue(map.getOverlays().get(0) instanceof MyLocationOverlay);
		assertEquals("[Evmemex Grill Austin, Evmemex Grill Denver]", "" + markerTitles(map));

		row(locations, 1).findViewById(R.id.selected).performClick();
		Dialog changing = ShadowDialog.getLatestDialog();
		assertEquals("Changing Location", HomeJobsTest.text(changing, R.id.tvTitle));
		// The logo is cleared before Yes, so a non-null logo afterwards proves that the Splash
		// started by the change loaded it again.
		Splash.mSplashLogo = null;
		changing.findViewById(R.id.btnYes).performClick();
		Splash splash = TestApp.next(locations, Splash.class);
		assertNotNull(Splash.mSplashLogo);
		TestApp.next(splash, Home.class);
		assertEquals("3", CONSTANTS.STORE_ID);
		assertEquals("3", PreferenceManager.getDefaultSharedPreferences(splash).getString("StoreId", ""));
		assertEquals("Evmemex Grill Denver", Splash.mIntialInformation.mStoreName);
		assertEquals("300 Larimer Street", Splash.mStoreInformation.mAddress);
	}

	/**
	 * Each text put in the search box refilters the list and the markers with no submit step. For
	 * example, 787 matches Austin's zip 78701, and Chicago matches no store.
	 */
	@Test
	public void searchFindsStoresByCityZipOrState() throws Exception
	{
		Locations locations = openLocations();
		locations.findViewById(R.id.search).performClick();
		assertEquals(View.VISIBLE, locations.findViewById(R.id.search_bar).getVisibility());
		EditText search = (EditText) locations.findViewById(R.id.txtSearch);

		search.setText("Den");
		assertEquals("[Evmemex Grill Denver]", "" + rowTitles(locations));
		MapView map = (MapView) locations.findViewById(R.id.mMapView);
		assertEquals("[Evmemex Grill Denver]", "" + markerTitles(map));
		// With one store found, the map recenters on it: 39739200 millionths of a degree is
		// latitude 39.7392.
		assertEquals(39739200, map.getMapCenter().getLatitudeE6());
		search.setText("787");
		assertEquals("[Evmemex Grill Austin]", "" + rowTitles(locations));
		search.setText("CO");
		assertEquals("[Evmemex Grill Denver]", "" + rowTitles(locations));
		search.setText("Chicago");
		assertEquals(0, list(locations).getAdapter().getCount());

		// The first cancel clears the text and brings both stores back; the second cancel hides
		// the search bar.
		locations.findViewById(R.id.cancel).performClick();
		assertEquals("", search.getText().toString());
		assertEquals(2, list(locations).getAdapter().getCount());
		locations.findViewById(R.id.cancel).performClick();
		assertEquals(View.GONE, locations.findViewById(R.id.search_bar).getVisibility());
	}

	@Test
	public void withoutTheUsersLocationASearchMarksOnlyTheStoresFound() throws Exception
	{
		// The preference is written before openLocations, so it is already in place when Home,
		// Info and Locations start.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("UserLocationAlert", false).commit();
		Locations locations = openLocations();
		((EditText) locations.findViewById(R.id.txtSearch)).setText("Den");
		assertEquals("[Evmemex Grill Denver]", "" + markerTitles((MapView) locations.findViewById(R.id.mMapView)));
	}

	/**
	 * following reads 1 while each map screen is resumed and 0 once it is paused. FindUs is left
	 * paused before Locations opens, so the later counts belong to the Locations map alone.
	 */
	@Test
	public void theMapsFollowTheUsersPositionOnlyWhileShown() throws Exception
	{
		Info info = openInfo();
		info.findViewById(R.id.find_us).performClick();
		// The screen is built through a controller from the intent Info started, so its pause and
		// resume can be driven by hand.
		ActivityController<FindUs> findUs = Robolectric.buildActivity(FindUs.class, shadowOf(info).getNextStartedActivity()).setup();
		assertEquals(1, following());
		findUs.pause();
		assertEquals(0, following());
		findUs.resume();
		assertEquals(1, following());
		findUs.pause();

		info.findViewById(R.id.find_location).performClick();
		ActivityController<Locations> locations = Robolectric.buildActivity(Locations.class, shadowOf(info).getNextStartedActivity()).setup();
		TestApp.idleUntil(() -> list(locations.get()).getAdapter() != null);
		((EditText) locations.get().findViewById(R.id.txtSearch)).setText("Den");
		assertEquals(1, following());
		locations.pause();
		assertEquals(0, following());
		locations.resume();
		assertEquals(1, following());
	}

	@Test
	public void anUnreachableServiceClosesTheLocationsWithItsMessage() throws Exception
	{
		Info info = openInfo();
		// Binding port 0 takes a free port, and closing it leaves a port with nothing listening.
		// The proxy properties point there, so requests sent through that proxy are refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		try
		{
			System.setProperty("http.proxyPort", "" + closed.getLocalPort());
			System.setProperty("https.proxyPort", "" + closed.getLocalPort());
			info.findViewById(R.id.find_location).performClick();
			Locations locations = TestApp.next(info, Locations.class);
			TestApp.idleUntil(() -> locations.isFinishing());
			assertEquals("Sorry! Unable to connect to server...Try again", ShadowToast.getTextOfLatestToast());
		}
		finally
		{
			TestServer.get();
		}
	}

	/**
	 * After filtering to Denver, row 0 is Denver. Its row click opens Info with STORE ID 3, which
	 * shows Location Info rather than Store Info.
	 */
	@Test
	public void aStoresRowOrMarkerOpensItsInfo() throws Exception
	{
		Locations locations = openLocations();
		((EditText) locations.findViewById(R.id.txtSearch)).setText("Denver");
		row(locations, 0).findViewById(R.id.rowItem).performClick();
		Info denver = TestApp.next(locations, Info.class);
		assertEquals("3", denver.getIntent().getStringExtra("STORE ID"));
		TestApp.idleUntil(() -> HomeJobsTest.text(denver, R.id.name).length() > 0);
		assertEquals("Location Info", HomeJobsTest.text(denver, R.id.title));
		assertEquals("Evmemex Grill Denver", HomeJobsTest.text(denver, R.id.name));
		// not the current store: no way on to the locations from there
		assertEquals(View.GONE, denver.findViewById(R.id.find_location).getVisibility());

		// Overlay 1 is the first store marker, here Denver's after the search. Tapping its point
		// opens the balloon, and clicking the balloon starts Info for store 3 with a VIA extra of
		// 101.
		MapView map = (MapView) locations.findViewById(R.id.mMapView);
		MyItemizedOverlay marker = (MyItemizedOverlay) map.getOverlays().get(1);
		marker.onTap(marker.getItem(0).getPoint(), map);
		View balloon = map.findViewById(R.id.balloon_inner_layout);
		assertEquals("Evmemex Grill Denver", ((TextView) map.findViewById(R.id.balloon_item_title)).getText().toString());
		balloon.performClick();
		Intent info = shadowOf(locations).getNextStartedActivity();
		assertEquals(Info.class.getName(), info.getComponent().getClassName());
		assertEquals("3", info.getStringExtra("STORE ID"));
		assertEquals(101, info.getIntExtra("VIA", 0));
	}

	/**
	 * No keeps store 2 and starts nothing. The looper is idled first so any work queued by the
	 * answer has run before the checks.
	 */
	@Test
	public void noToChangingTheLocationKeepsTheStore() throws Exception
	{
		Locations locations = openLocations();
		row(locations, 1).findViewById(R.id.selected).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", CONSTANTS.STORE_ID);
		assertNull(shadowOf(locations).getNextStartedActivity());
	}

	/** Home, then its location button: Info of the current store, loaded. */
	private static Info openInfo() throws Exception
	{
		Home home = TestApp.start(PHONE);
		home.findViewById(R.id.change_location).performClick();
		Info info = TestApp.next(home, Info.class);
		TestApp.idleUntil(() -> HomeJobsTest.text(info, R.id.name).length() > 0);
		return info;
	}

	/** Info of the current store, then its find-locations button. */
	private static Locations openLocations() throws Exception
	{
		Info info = openInfo();
		assertEquals(View.VISIBLE, info.findViewById(R.id.find_location).getVisibility());
		info.findViewById(R.id.find_location).performClick();
		Locations locations = TestApp.next(info, Locations.class);
		TestApp.idleUntil(() -> list(locations).getAdapter() != null);
		return locations;
	}

	/**
	 * The store list uses the media_list id.
	 */
	private static ListView list(Locations locations)
	{
		return (ListView) locations.findViewById(R.id.media_list);
	}

	/** The row the list shows at that position, with its click handlers. */
	private static View row(Locations locations, int position)
	{
		ListView list = list(locations);
		// A null convertView makes the adapter build a fresh row, so each call returns a new view
		// with the handlers it attaches.
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Builds each row in turn to read its title, so the order is the adapter's.
	 */
	private static List<String> rowTitles(Locations locations)
	{
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = list(locations).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			titles.add(((TextView) row(locations, i).findViewById(R.id.title)).getText().toString());
		return titles;
	}

	private static String rowDetail(Locations locations, int position)
	{
		return ((TextView) row(locations, position).findViewById(R.id.detail)).getText().toString();
	}

	/** The map overlays that listen to the device position. */
	private static long following()
	{
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The same overlay can appear in the listener list more than once; distinct counts it
		// once, so the result is a number of overlays, not of registrations.
		return shadowOf(manager).getLocationUpdateListeners().stream().filter(l -> l instanceof MyLocationOverlay).distinct().count();
	}

	/**
	 * Takes only the first item of each itemized overlay, giving one title per marker overlay in
	 * overlay order; the location overlay is skipped.
	 */
	private static List<String> markerTitles(MapView map)
	{
		List<String> titles = new ArrayList<String>();
		for (Overlay o : map.getOverlays())
			if (o instanceof MyItemizedOverlay)
				titles.add(((MyItemizedOverlay) o).getItem(0).getTitle());
		return titles;
	}
}
