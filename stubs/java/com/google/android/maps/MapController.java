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
}
