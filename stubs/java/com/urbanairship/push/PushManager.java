/*
 * Stand-in for the Urban Airship push SDK (com.urbanairship.push.PushManager), not the real SDK:
 * init hands it the application context and the app's push receiver. enablePush registers with
 * the push service: a registration id of its own (kept until disablePush ends the registration) is
 * sent to the receiver with ACTION_REGISTRATION_FINISHED, as the real service does. The broadcast
 * actions and extras have the real SDK's strings.
 */
package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager
{
	public static final String ACTION_REGISTRATION_FINISHED = "com.urbanairship.push.REGISTRATION_FINISHED";
	public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.PUSH_RECEIVED";
	public static final String EXTRA_APID = "com.urbanairship.push.APID";
	public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

	private static Context sContext;
	private static Class<? extends BroadcastReceiver> sReceiver;
	private static String sApid;

	public static synchronized void init(Context context, Class<? extends BroadcastReceiver> receiver)
	{
		sContext = context;
		sReceiver = receiver;
	}

	public static synchronized void enablePush()
	{
		if (sApid == null)
			sApid = UUID.randomUUID().toString();
		sContext.sendBroadcast(new Intent(ACTION_REGISTRATION_FINISHED).setClass(sContext, sReceiver).putExtra(EXTRA_APID, sApid));
	}

	public static synchronized void disablePush()
	{
		sApid = null;
	}
}
