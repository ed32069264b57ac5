/*
 * Shows a store's about text, fetched from the web service for the STORE ID extra. onCreate shows
 * a progress dialog and starts a worker thread that stores the reply in mAbout and posts message
 * 1, or message 0 on any exception. mHandler, running on the main thread, removes the dialog and
 * then either sets the text or shows a toast and closes the screen.
 */
package com.evmemex.android;

import android.graphics.Color;
import android.mur.utility.CONSTANTS;
import android.mur.utility.SOAPManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

// About text of a store (the info button of Info), from the service
public class MoreAboutStore extends BaseScreen
{
	TextView mAboutStore;
	String mAbout = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_store);

		setUpScreen(0);

		mAboutStore = (TextView) findViewById(R.id.about_app);
		if (CONSTANTS.GLOBAL_FONT_COLOR == 1)
		{
			mAboutStore.setTextColor(Color.WHITE);
		}
		else if (CONSTANTS.GLOBAL_FONT_COLOR == 0)
		{
			mAboutStore.setTextColor(Color.BLACK);
		}

		// The screen must be started with extras that include STORE ID.
		final String storeId = getIntent().getExtras().getString("STORE ID");

		CustomDialog.showProgressDialog(this, "Loading....please wait.", false);
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					SOAPManager mSoapManager = new SOAPManager(MoreAboutStore.this);
					mAbout = mSoapManager.getAboutApp(CONSTANTS.UID, CONSTANTS.PWD, storeId);
					mHandler.sendEmptyMessage(1);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			CustomDialog.removeDialog();

			// A reply of exactly INVALID fails the same way as a network error. mAbout is set
			// before message 1 is sent, so the handler reads it only after the fetch.
			if (msg.what == 1 && !mAbout.equals("INVALID"))
			{
				mAboutStore.setText(mAbout);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	};
}
