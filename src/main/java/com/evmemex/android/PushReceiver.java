package com.evmemex.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.urbanairship.push.PushManager;

/**
 * Receives the push service's broadcasts: keeps the registration id (sent to the web service
 * by Splash at the next start) and shows a received push in PushNotificationDialog.
 */
public class PushReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if(PushManager.ACTION_REGISTRATION_FINISHED.equals(action))
		{
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor ed = sp.edit();
			ed.putString("urbanKey", intent.getStringExtra(PushManager.EXTRA_APID));
			ed.commit();
		}
		else if(PushManager.ACTION_PUSH_RECEIVED.equals(action))
		{
			Intent mIntent = new Intent(context, PushNotificationDialog.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.putExtra("pushAlert", intent.getStringExtra(PushManager.EXTRA_ALERT));
			context.startActivity(mIntent);
		}
	}
}
