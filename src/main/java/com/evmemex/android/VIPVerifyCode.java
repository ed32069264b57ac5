/*
 * Sends the validation code the member typed to the web service and acts on its answer. The button
 * rejects a blank code, then shows a progress dialog and checks the code on a worker thread. The
 * thread posts 1 for a valid code, 2 for an invalid one and 0 on any exception. mHandler removes
 * the dialog; on 1 it marks the session validated and opens VIPHome, and on 2 or 0 it shows a
 * toast and stays on this screen.
 */
package com.evmemex.android;

import android.content.Intent;
import android.graphics.Color;
import android.mur.utility.CONSTANTS;
import android.mur.utility.SOAPManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

// Second step of VIP validation: the member enters the code the service sent (VIP asked for it)
public class VIPVerifyCode extends BaseScreen
{
	EditText mCode;
	ImageButton mValidate;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_verify_code);

		setUpScreen(104);

		TextView mTextNote = (TextView) findViewById(R.id.textNote);
		if (CONSTANTS.GLOBAL_FONT_COLOR == 1)
		{
			mTextNote.setTextColor(Color.WHITE);
		}
		else if (CONSTANTS.GLOBAL_FONT_COLOR == 0)
		{
			mTextNote.setTextColor(Color.BLACK);
		}

		mCode = (EditText) findViewById(R.id.validatecode);

		mValidate = (ImageButton) findViewById(R.id.validate);
		if (CONSTANTS.GLOBAL_BUTTON_COLOR == 1)
		{
			mValidate.setBackgroundResource(R.drawable.w_validate);
		}
		else if (CONSTANTS.GLOBAL_BUTTON_COLOR == 0)
		{
			mValidate.setBackgroundResource(R.drawable.b_validate);
		}

		mValidate.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The code is trimmed first, so input of only spaces counts as empty and never
				// reaches the service.
				final String code = mCode.getText().toString().trim();
				if (code.length() == 0)
				{
					Toast.makeText(getApplicationContext(), "Please enter the validation code.", Toast.LENGTH_LONG).show();
					return;
				}

				CustomDialog.showProgressDialog(VIPVerifyCode.this, "Validating...", false);
				new Thread(new Runnable()
				{
					public void run()
					{
						try
						{
							SOAPManager mSoapManager = new SOAPManager(VIPVerifyCode.this);
							boolean status = mSoapManager.validateVIPVerifyCode(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID, code);
							// The handler tells the outcomes apart by these codes: 1 accepted, 2
							// rejected, and 0 reserved for exceptions below.
							mHandler.sendEmptyMessage(status ? 1 : 2);
						}
						catch (Exception e)
						{
							e.printStackTrace();
							mHandler.sendEmptyMessage(0);
						}
					}
				}).start();
			}
		});
	}

	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			CustomDialog.removeDialog();

			switch (msg.what)
			{
				case 1:
				{
					// the service keeps the validation; this session knows it from here on
					Splash.mIntialInformation.isVIPValidated = true;

					Intent mIntent = new Intent(getApplicationContext(), VIPHome.class);
					// If VIPHome is already in the task, CLEAR_TOP finishes the screens above it,
					// so back does not lead into the validation steps; finish() closes this screen
					// either way.
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
					finish();
					break;
				}
				case 2:
				{
					// Errors here keep the screen open, unlike the fetch failures on other
					// screens, so the member can retry with the code still in the field.
					Toast.makeText(getApplicationContext(), "Invalid validation code...please try again", Toast.LENGTH_LONG).show();
					break;
				}
				case 0:
				{
					Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	};
}
