package com.evmemex.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.mur.utility.CONSTANTS;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1, the start: Splash finds the nearest store, loads it and opens Home with its data. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void startReachesHomeWithTheNearestStoresData() throws Exception
	{
		Home home = TestApp.start();
		assertEquals("2", CONSTANTS.STORE_ID);
		assertEquals("Evmemex Grill Austin", Splash.mIntialInformation.mStoreName);
		assertEquals("200 Congress Avenue", Splash.mStoreInformation.mAddress);
		assertEquals(View.VISIBLE, home.findViewById(R.id.reservation).getVisibility());
		assertEquals("Our Menu", ((android.widget.TextView) home.findViewById(R.id.menu_text)).getText().toString());
	}
}
