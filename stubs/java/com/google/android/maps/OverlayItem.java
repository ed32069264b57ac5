/*
 * Stand-in for Google's Maps add-on for Android (com.google.android.maps), not the real SDK:
 * one marker of an ItemizedOverlay (point, title, snippet, optional own marker).
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem
{
	protected final GeoPoint mPoint;
	protected final String mTitle;
	protected final String mSnippet;
	protected Drawable mMarker;

	public OverlayItem(GeoPoint point, String title, String snippet)
	{
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public GeoPoint getPoint()
	{
		return mPoint;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public String getSnippet()
	{
		return mSnippet;
	}

	/** The item's own marker, or null to use the overlay's default marker. */
	public Drawable getMarker(int stateBitset)
	{
		return mMarker;
	}
}
