/*
 * Stand-in for Google's Maps add-on for Android (com.google.android.maps), not the real SDK:
 * something placed on a MapView; nothing is drawn and MapView passes it no taps.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay
{
	public void draw(Canvas canvas, MapView mapView, boolean shadow)
	{
	}

	/** A tap on the map at p; true when this overlay handled it. */
	public boolean onTap(GeoPoint p, MapView mapView)
	{
		return false;
	}
}
