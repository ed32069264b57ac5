/*
 * Stand-in for Google's Maps add-on for Android (com.google.android.maps), not the real SDK:
 * the device position. enableMyLocation listens to every enabled location provider until
 * disableMyLocation; a new fix only invalidates the MapView (no fix is kept, nothing is drawn).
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

	public MyLocationOverlay(Context context, MapView mapView)
	{
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		mMapView = mapView;
	}

	/** Starts following the position; true when some provider is enabled. */
	public boolean enableMyLocation()
	{
		boolean enabled = false;
		for (String provider : mLocationManager.getProviders(true))
		{
			mLocationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
			enabled = true;
		}
		return enabled;
	}

	/** Stops following the position. */
	public void disableMyLocation()
	{
		mLocationManager.removeUpdates(this);
	}

	public void onLocationChanged(Location location)
	{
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
