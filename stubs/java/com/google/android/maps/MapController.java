/*
 * Stand-in for Google's Maps add-on for Android (com.google.android.maps), not the real SDK:
 * moves and zooms its MapView at once (no animation); the centre and zoom are kept on the view.
 */
package com.google.android.maps;

public class MapController
{
	private final MapView mMapView;

	MapController(MapView mapView)
	{
		mMapView = mapView;
	}

	public void setCenter(GeoPoint point)
	{
		mMapView.mCenter = point;
		mMapView.requestLayout();
		mMapView.invalidate();
	}

	public void animateTo(GeoPoint point)
	{
		setCenter(point);
	}

	/** Sets the zoom level (1 to getMaxZoomLevel()) and returns the level set. */
	public int setZoom(int zoomLevel)
	{
		mMapView.mZoom = Math.max(1, Math.min(mMapView.getMaxZoomLevel(), zoomLevel));
		mMapView.requestLayout();
		mMapView.invalidate();
		return mMapView.mZoom;
	}

	/** Picks the largest zoom level at which the given span fits the view (1 when the view has no size). */
	public void zoomToSpan(int latSpanE6, int lonSpanE6)
	{
		int zoom = mMapView.getMaxZoomLevel();
		while (zoom > 1)
		{
			double pixelsPerDegree = 256.0 * Math.pow(2, zoom) / 360;
			if (lonSpanE6 / 1E6 * pixelsPerDegree <= mMapView.getWidth()
					&& latSpanE6 / 1E6 * pixelsPerDegree <= mMapView.getHeight())
				break;
			zoom--;
		}
		setZoom(zoom);
	}
}
