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

	public void animateTo(GeoPoint point)
	{
		mMapView.mCenter = point;
		mMapView.requestLayout();
		mMapView.invalidate();
	}

	/** Sets the zoom level (1 to MapView.MAX_ZOOM) and returns the level set. */
	public int setZoom(int zoomLevel)
	{
		mMapView.mZoom = Math.max(1, Math.min(MapView.MAX_ZOOM, zoomLevel));
		mMapView.requestLayout();
		mMapView.invalidate();
		return mMapView.mZoom;
	}
}
