/*
 * Two web service calls run on a background thread: the nearest store id for the current position,
 * then that store's name and address. An empty id or the current store ends the lookup without a
 * word. Otherwise the question is shown on the UI thread. Yes stores the id in CONSTANTS.STORE_ID
 * and the preferences, loads that store's logo behind a progress dialog, then restarts at Splash
 * and closes the calling activity.
 */
package android.mur.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.mur.ds.StoreInformation;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmemex.android.CustomDialog;
import com.evmemex.android.R;
import com.evmemex.android.Splash;

/**
 * Offers the store nearest to the device when it is not the current one; on Yes it becomes
 * the default store and the app starts again at Splash (as Locations does).
 */
public class NearestStoreLocation
{
	public void alertForStoreLocation(final Activity activity)
	{
		final GpsLocation myGpsLocation = new GpsLocation(activity);
		myGpsLocation.getlocation();
		// With no last known fix, Lat and Longi stay 0, and those zeros are still sent to the web
		// service.
		myGpsLocation.getPresentLocation();
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					SOAPManager mSoapManager = new SOAPManager(activity);
					final String storeId = mSoapManager.getNearestLocations(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.MASTER_ID, "" + myGpsLocation.Lat, "" + myGpsLocation.Longi);
					// The id is compared without regard to case, so the current store is not
					// offered again.
					if(storeId.length() == 0 || storeId.equalsIgnoreCase(CONSTANTS.STORE_ID))
						return;
					final StoreInformation store = mSoapManager.getCurrentLocations(CONSTANTS.UID, CONSTANTS.PWD, storeId, "" + myGpsLocation.Lat, "" + myGpsLocation.Longi);
					activity.runOnUiThread(new Runnable()
					{
						public void run()
						{
							// The activity may have been closed while the two calls ran; a dialog
							// is not shown on one that is finishing.
							if(!activity.isFinishing())
								showAlert(activity, storeId, store);
						}
					});
				}
				catch (Exception e)
				{
					// Any failure, including a null id from the service, is only logged and the
					// user sees nothing.
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void showAlert(final Activity activity, final String storeId, StoreInformation store)
	{
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.alert_dialog);
		// Not cancelable, so Back cannot close it; only No or Yes dismisses it.
		dialog.setCancelable(false);
		TextView title = (TextView) dialog.findViewById(R.id.tvTitle);
		TextView message = (TextView) dialog.findViewById(R.id.tvMessage);
		Button mNo = (Button) dialog.findViewById(R.id.btnNo);
		mNo.setBackgroundResource(R.drawable.btn_cancel);
		mNo.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				dialog.dismiss();
			}
		});
		Button mYes = (Button) dialog.findViewById(R.id.btnYes);
		mYes.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				dialog.dismiss();
				changeStore(activity, storeId);
			}
		});
		title.setText("Nearest Location");
		message.setText("The location nearest to you is " + store.mName + ", " + store.mAddress + ". Would you like to set it as your default location? Information viewed throughout the app will now be for this location.");
		dialog.show();
	}

	private void changeStore(final Activity activity, String storeId)
	{
		// STORE_ID is set before the logo call below so that call and the restarted screens use
		// the new store; the preference keeps the choice under "StoreId".
		CONSTANTS.STORE_ID = storeId;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("StoreId", CONSTANTS.STORE_ID);
		ed.commit();

		CustomDialog.showProgressDialog(activity, "Loading....please wait.", false);
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					SOAPManager mSoapManager = new SOAPManager(activity);
					// If this fails the failure is only logged, Splash.mSplashLogo keeps its
					// previous value, and the restart still happens.
					Splash.mSplashLogo = mSoapManager.getLogo(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// The dialog and activity calls must run on the main thread, so they are posted
				// back there after the network call.
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						// start again from the splash screen with the new store
						CustomDialog.removeDialog();
						activity.startActivity(new Intent(activity, Splash.class));
						// Finishing removes this activity from the back stack, so Back does not
						// return to a screen built for the previous store.
						activity.finish();
					}
				});
			}
		}).start();
	}
}
