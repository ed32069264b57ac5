/*
 * Shows an incoming push message as a modal alert and closes itself when the user confirms. The
 * text arrives in the pushAlert extra in onCreate or onNewIntent, and onResume shows the dialog
 * only when that text is non-empty.
 */
package com.evmemex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PushNotificationDialog extends Activity 
{
	public static final int  NOTIFICATION_ID_RECEIVED = 4641;
	String pushAlert = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		pushAlert = getIntent().getStringExtra("pushAlert");
	}
	
	@Override
	protected void onNewIntent(Intent intent) 
	{
		// When the running instance is reused for a new push, it takes the new message, and the
		// onResume that follows shows it.
		pushAlert = intent.getStringExtra("pushAlert");
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onResume() 
	{
		if(pushAlert != null)
			if(pushAlert.length() > 0)
				displayAlert();
		super.onResume();
	}
	
	private void displayAlert()
	{
		final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.alert_dialog);
		dialog.setCancelable(false);
		TextView title 		= (TextView) dialog.findViewById(R.id.tvTitle);
		TextView message 	= (TextView) dialog.findViewById(R.id.tvMessage);
		Button	 mNo		= (Button)   dialog.findViewById(R.id.btnNo);
		mNo.setVisibility(View.GONE);
		Button	 mYes		= (Button)   dialog.findViewById(R.id.btnYes);
		mYes.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				dialog.dismiss();
				// Finishing after dismiss means this activity exists only to host the dialog.
				finish();
			}
		});
		title.setText("Alert !");
		message.setText(pushAlert);
		dialog.show();
		// Clearing the text stops a later onResume, for example after returning from another app,
		// from showing the same alert again.
		pushAlert = "";
	}
}
