/*
 * Stand-in for Google's Maps add-on for Android (com.google.android.maps), not the real SDK:
 * converts map positions to the MapView's pixels (Web Mercator, 256-pixel tiles).
 */
package com.google.android.maps;

import android.graphics.Point;

public interface Projection
{
	Point toPixels(GeoPoint in, Point out);
}
