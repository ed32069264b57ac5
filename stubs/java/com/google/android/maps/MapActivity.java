/*
 * Stand-in for Google's Maps add-on for Android (com.google.android.maps), not the real SDK:
 * the Activity that hosts a MapView.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity
{
	protected abstract boolean isRouteDisplayed();

	protected boolean isLocationDisplayed()
	{
		return false;
	}
}
