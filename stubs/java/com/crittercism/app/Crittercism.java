/*
 * Stand-in for the Crittercism Android SDK (com.crittercism.app.Crittercism), not the real SDK:
 * keeps the app id given at init and the application context (for dip to pixel sizes). Nothing is
 * sent at init. getInstance() is null until init.
 */
package com.crittercism.app;

import android.content.Context;

public class Crittercism
{
	private static Crittercism sInstance = null;

	private final Context mContext;
	private final String mAppId;

	private Crittercism(Context context, String appId)
	{
		mContext = context;
		mAppId = appId;
	}

	public static synchronized void init(Context context, String appId)
	{
		sInstance = new Crittercism(context, appId);
	}

	public static synchronized Crittercism getInstance()
	{
		return sInstance;
	}

	public String getAppId()
	{
		return mAppId;
	}

	public int dipToPixels(int dip)
	{
		return (int) (dip * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}
}
