/*
 * Stand-in for Google's Maps add-on for Android (com.google.android.maps), not the real SDK:
 * a map view that draws no tiles. It keeps its centre, zoom and overlays, projects positions to
 * its pixels (Web Mercator, 256-pixel tiles) and places child views given a MapView.LayoutParams
 * at their map position.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout
{
	static final int MAX_ZOOM = 21;

	private final MapController mController = new MapController(this);
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	GeoPoint mCenter = new GeoPoint(0, 0);
	int mZoom = 1;

	public MapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MapController getController()
	{
		return mController;
	}

	public List<Overlay> getOverlays()
	{
		return mOverlays;
	}

	/** No zoom controls are drawn. */
	public void setBuiltInZoomControls(boolean on)
	{
	}

	public GeoPoint getMapCenter()
	{
		return mCenter;
	}

	public Projection getProjection()
	{
		return new Projection()
		{
			public Point toPixels(GeoPoint in, Point out)
			{
				if (out == null)
					out = new Point();
				out.x = (int) Math.round(worldX(in.getLongitudeE6()) - worldX(mCenter.getLongitudeE6()) + getWidth() / 2.0);
				out.y = (int) Math.round(worldY(in.getLatitudeE6()) - worldY(mCenter.getLatitudeE6()) + getHeight() / 2.0);
				return out;
			}
		};
	}

	private double worldSize()
	{
		return 256.0 * Math.pow(2, mZoom);
	}

	private double worldX(int longitudeE6)
	{
		return (longitudeE6 / 1E6 + 180) / 360 * worldSize();
	}

	private double worldY(int latitudeE6)
	{
		double sin = Math.sin(Math.toRadians(latitudeE6 / 1E6));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (!(child.getLayoutParams() instanceof LayoutParams))
				continue;
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (lp.point == null)
				continue;
			Point p = getProjection().toPixels(lp.point, null);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x = p.x + lp.x;
			int y = p.y + lp.y;
			int horizontal = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
			int vertical = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
			if (horizontal == Gravity.CENTER_HORIZONTAL)
				x -= w / 2;
			else if (horizontal == Gravity.RIGHT)
				x -= w;
			if (vertical == Gravity.CENTER_VERTICAL)
				y -= h / 2;
			else if (vertical == Gravity.BOTTOM)
				y -= h;
			child.layout(x, y, x + w, y + h);
		}
	}

	/** Places a child view at a map position (point), shifted by x/y pixels, aligned by alignment. */
	public static class LayoutParams extends FrameLayout.LayoutParams
	{
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment)
		{
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
			this.alignment = alignment;
		}
	}
}
