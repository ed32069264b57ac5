package android.mur.utility;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device position the screens send to the web service: the last known fix
 * (GPS first, then network). Lat and Longi stay 0 when there is none.
 */
public class GpsLocation
{
	public double Lat = 0;
	public double Longi = 0;
	LocationManager mLocationManager;

	public GpsLocation(Context context)
	{
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * The last known fix, from GPS or else from the network; null when there is none.
	 */
	public Location getlocation()
	{
		Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if(location == null)
			location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		return location;
	}

	/**
	 * Sets Lat and Longi from the last known fix (0 when there is none).
	 */
	public void getPresentLocation()
	{
		Location location = getlocation();
		if(location != null)
		{
			Lat = location.getLatitude();
			Longi = location.getLongitude();
		}
		else
		{
			Lat = 0;
			Longi = 0;
		}
	}
}
