/*
 * Starts the app through TestApp and prints, rather than asserts, what a start produces. It prints
 * the store's name, id and address, and the visible image buttons and tabs of Home, which it finds
 * by walking Home's view tree.
 */
package com.evmemex.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start: Splash in Robolectric against the stand-in server, then what Home shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		Home home = TestApp.start();
		System.out.println("Home of " + Splash.mIntialInformation.mStoreName + " (store " + android.mur.utility.CONSTANTS.STORE_ID + ")");
		System.out.println("  address: " + Splash.mStoreInformation.mAddress);
		StringBuilder buttons = new StringBuilder(), tabs = new StringBuilder();
		list(home.getWindow().getDecorView(), home, buttons, tabs);
		System.out.println("  buttons:" + buttons);
		System.out.println("  tabs:" + tabs);
	}

	private static void list(View v, Home home, StringBuilder buttons, StringBuilder tabs)
	{
		// An invisible or gone view is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v.getId() != View.NO_ID && v instanceof ImageButton)
			buttons.append(' ').append(home.getResources().getResourceEntryName(v.getId()));
		// Ids named r1 to r5 are the tabs, and the digit picks the label: r3 gives index 2, which
		// is Deals.
		if (v.getId() != View.NO_ID && home.getResources().getResourceEntryName(v.getId()).matches("r[1-5]"))
			tabs.append(' ').append(new String[] {"Home", "Menu", "Deals", "VIP", "More"}[home.getResources().getResourceEntryName(v.getId()).charAt(1) - '1']);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				list(((ViewGroup) v).getChildAt(i), home, buttons, tabs);
	}
}
