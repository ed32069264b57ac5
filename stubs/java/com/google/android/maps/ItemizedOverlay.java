/*
 * Stand-in for Google's Maps add-on for Android (com.google.android.maps), not the real SDK:
 * an overlay of markers. populate() takes the items from createItem; a tap on the map hits the
 * top-most item whose marker bounds (placed at the item's point) hold the tap, focuses it and
 * calls onTap(index). Nothing is drawn.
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
	private int mLastFocusedIndex = -1;
	private Item mFocus;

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

	/** Bounds the marker so that its centre sits on the item's point. */
	protected static Drawable boundCenter(Drawable marker)
	{
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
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
		mLastFocusedIndex = -1;
		mFocus = null;
	}

	public final Item getItem(int position)
	{
		return mItems.get(position);
	}

	/** The middle of the box that holds all items, or null when there are none. */
	public GeoPoint getCenter()
	{
		if (mItems.isEmpty())
			return null;
		int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE;
		int minLng = Integer.MAX_VALUE, maxLng = Integer.MIN_VALUE;
		for (Item item : mItems)
		{
			GeoPoint p = item.getPoint();
			minLat = Math.min(minLat, p.getLatitudeE6());
			maxLat = Math.max(maxLat, p.getLatitudeE6());
			minLng = Math.min(minLng, p.getLongitudeE6());
			maxLng = Math.max(maxLng, p.getLongitudeE6());
		}
		return new GeoPoint((minLat + maxLat) / 2, (minLng + maxLng) / 2);
	}

	public Item getFocus()
	{
		return mFocus;
	}

	public void setFocus(Item item)
	{
		mFocus = item;
		if (item != null)
			mLastFocusedIndex = mItems.indexOf(item);
	}

	public int getLastFocusedIndex()
	{
		return mLastFocusedIndex;
	}

	protected void setLastFocusedIndex(int index)
	{
		mLastFocusedIndex = index;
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
			{
				setFocus(item);
				return onTap(i);
			}
		}
		return false;
	}
}
