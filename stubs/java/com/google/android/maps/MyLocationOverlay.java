/*
 * Stand-in for Google's Maps add-on for Android (com.google.android.maps), not the real SDK:
 * follows the device position. enableMyLocation takes the last known fix and listens to every
 * enabled location provider until disableMyLocation; nothing is drawn.
 */
package com.google.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class MyLocationOverlay extends Overlay implements LocationListener
{
	private final LocationManager mLocationManager;
	private final MapView mMapView;
	private Location mLastFix;
	private boolean mEnabled;

	public MyLocationOverlay(Context context, MapView mapView)
	{
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		mMapView = mapView;
	}

	/** Starts following the position; true when some provider is enabled. */
	public synchronized boolean enableMyLocation()
	{
		mEnabled = false;
		for (String provider : mLocationManager.getProviders(true))
		{
			Location fix = mLocationManager.getLastKnownLocation(provider);
			if (fix != null && (mLastFix == null || fix.getTime() > mLastFix.getTime()))
				mLastFix = fix;
			mLocationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
			mEnabled = true;
		}
		return mEnabled;
	}

	public synchronized void disableMyLocation()
	{
		mLocationManager.removeUpdates(this);
		mEnabled = false;
	}

	public synchronized boolean isMyLocationEnabled()
	{
		return mEnabled;
	}

	public synchronized Location getLastFix()
	{
		return mLastFix;
	}

	/** The last fix as a GeoPoint, or null before any fix. */
	public synchronized GeoPoint getMyLocation()
	{
		if (mLastFix == null)
			return null;
		return new GeoPoint((int) (mLastFix.getLatitude() * 1E6), (int) (mLastFix.getLongitude() * 1E6));
	}

	public synchronized void onLocationChanged(Location location)
	{
		mLastFix = location;
		mMapView.invalidate();
	}

	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	public void onProviderEnabled(String provider)
	{
	}

	public void onProviderDisabled(String provider)
	{
	}
}
