/*
 * Stand-in for Google's Maps add-on for Android (com.google.android.maps), not the real SDK:
 * an overlay of markers. populate() takes the items from createItem; onTap(p, mapView) hits the
 * top-most item whose marker bounds (placed at the item's point) hold p and calls onTap(index).
 * Nothing is drawn.
 */
package com.google.android.maps;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay
{
	private final Drawable mDefaultMarker;
	private final List<Item> mItems = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker)
	{
		mDefaultMarker = defaultMarker;
	}

	/** Bounds the marker so that its bottom centre sits on the item's point. */
	protected static Drawable boundCenterBottom(Drawable marker)
	{
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, -h, w - w / 2, 0);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Reads the items through createItem(0 .. size()-1); call it whenever the items change. */
	protected final void populate()
	{
		mItems.clear();
		int n = size();
		for (int i = 0; i < n; i++)
			mItems.add(createItem(i));
	}

	public final Item getItem(int position)
	{
		return mItems.get(position);
	}

	/** A tap on item index; override to act on it. Returns whether it was handled. */
	protected boolean onTap(int index)
	{
		return false;
	}

	/** Whether a tap at (hitX, hitY), relative to the item's point in pixels, lands on its marker. */
	protected boolean hitTest(Item item, Drawable marker, int hitX, int hitY)
	{
		Rect b = marker.getBounds();
		return b.left <= hitX && hitX <= b.right && b.top <= hitY && hitY <= b.bottom;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView)
	{
		Projection projection = mapView.getProjection();
		Point tap = projection.toPixels(p, null);
		for (int i = mItems.size() - 1; i >= 0; i--)
		{
			Item item = mItems.get(i);
			Drawable marker = item.getMarker(0) != null ? item.getMarker(0) : mDefaultMarker;
			Point at = projection.toPixels(item.getPoint(), null);
			if (hitTest(item, marker, tap.x - at.x, tap.y - at.y))
				return onTap(i);
		}
		return false;
	}
}
