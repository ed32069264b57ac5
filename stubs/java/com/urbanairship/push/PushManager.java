/*
 * Stand-in for the Urban Airship push SDK (com.urbanairship.push.PushManager), not the real SDK:
 * keeps whether push is enabled, and names the broadcast actions and extras that the SDK sends
 * to the app's push receiver (same strings as the real SDK). Nothing registers with a push service.
 */
package com.urbanairship.push;

public class PushManager
{
	public static final String ACTION_REGISTRATION_FINISHED = "com.urbanairship.push.REGISTRATION_FINISHED";
	public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.PUSH_RECEIVED";
	public static final String EXTRA_APID = "com.urbanairship.push.APID";
	public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

	private static boolean sEnabled = false;

	public static synchronized void enablePush()
	{
		sEnabled = true;
	}

	public static synchronized void disablePush()
	{
		sEnabled = false;
	}

	public static synchronized boolean isPushEnabled()
	{
		return sEnabled;
	}
}
