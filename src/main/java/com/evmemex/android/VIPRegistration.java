/*
 * Runs a registration form whose visible and required fields come from a SOAP call made at
 * startup. onCreate builds the views, then a worker thread fetches the field settings into
 * mVipRegistationFields and posts message 5, or 6 on error, to mHandler. On the UI thread,
 * mHandler then shows or hides each row and attaches empty-field checks through
 * setMandatorySettings. The submit button checks the required fields in order, sends the form on a
 * second thread and reports back as message 1 or 0. The VIA extra of the launching intent picks
 * the highlighted bottom tab, the title and what happens after success.
 */
package com.evmemex.android;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.ds.HorizontialListView;
import android.mur.ds.MenuItem;
import android.mur.ds.VIPRegistationFields;
import android.mur.utility.CONSTANTS;
import android.mur.utility.SOAPManager;
import android.mur.utility.Utils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Keeps every form view as a field so the submit handler, its worker thread and mHandler can all
 * read them; the fetched settings must be in place before uiComponentInitialSetup or
 * setMandatorySettings run.
 */
public class VIPRegistration extends Activity  {
	
	ImageButton registerBonusButton 	= 	null;	
	SOAPManager mSoapManager			=	null;
	/**
	 * Set by MenuAdapter.getView to the row view at position itemIndex, which is also given the
	 * selector background.
	 */
	View mSelectedView 					= 	null;
	
	RelativeLayout registerBonusBar		=	null;
	
	HorizontialListView mMenuGallery		=	null;
	MenuAdapter mMenuAdapter				=	null;
   
	ListView	mItems						=	null;
	MenuItemAdapter mMenuItemAdapter		=	null;
    
    /**
     * itemIndex picks which gallery row MenuAdapter highlights; starting at 0 marks the first row.
     */
    int typeIndex	=	0;
    int catIndex 	=	0;
    int itemIndex	=	0;

	ImageView mHome;
	ImageView mMenu;
	ImageView mMyDeals;
	ImageView mVIP;
	ImageView mMore;
	
	/**
	 * Bottom-bar tab containers; each gets a click listener that opens another screen, and
	 * uiComponentInitialSetup may hide some and re-anchor the rest.
	 */
	RelativeLayout r1;
	RelativeLayout r2;
	RelativeLayout r3;
	RelativeLayout r4;
	RelativeLayout r5;
	
	ImageButton		mBack;
	ImageButton		mInfo;
	ImageButton		mSettings;
	ImageButton		mSubmit;
	
	TextView 		mTitle;
	
	EditText 		mPrefix;
	EditText		mFName;
	EditText		mLName;
	EditText		mStreet1;
	EditText		mStreet2;
	EditText		mCity;
	EditText		mZipCode;
	EditText		mFirst;
	EditText		mMiddle;
	EditText		mLast;
	EditText		mEmail;
	
	TextView 		mVPrefix;
	TextView		mVFName;
	TextView		mVLName;
	TextView		mVStreet1;
	TextView		mVStreet2;
	TextView		mVCity;
	TextView		mVState;
	TextView		mVZipCode;
	TextView		mVFirst;
	TextView		mVEmail;
	
	Spinner			mState;
	Spinner			mNumOfPeople;
	
	Button			mBDay;
	/**
	 * Date handed to the picker, with mMonth zero based as in Calendar; set to today in
	 * uiComponentInitialization and replaced by each picked date.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	TextView 		mVBDay;
	TextView		mVNumOfPeople;
	
	/**
	 * Id passed to showDialog, which makes the Activity call onCreateDialog with it.
	 */
	static final int DATE_DIALOG_ID = 1;
	
	/**
	 * Holds the strings "1" to "20" for the people spinner, filled by updateMembers before its
	 * adapter is built.
	 */
	private ArrayList<String> mFamilyNumbers = new ArrayList<String>();
	
	private SoundManager 	mSoundManager;
	
	/**
	 * Field settings from the server: the isX flags say which rows show and the isXMandatory flags
	 * which must be filled. It stays null until the startup fetch succeeds and is read by both
	 * setup methods and the submit checks.
	 */
	VIPRegistationFields 	mVipRegistationFields 	= 	null;
	
	CustomDialog mProgressDialog = new CustomDialog();
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// Registers the raw bonus sound under id 1; it plays here at start and again when the
		// bonus button is pressed.
		mSoundManager = new SoundManager();
		mSoundManager.initSounds(getBaseContext());
		mSoundManager.addSound(1, R.raw.bonus);
		// Start playing sound...
		mSoundManager.playSound(1);

		setContentView(R.layout.vip_registration);
 
		// Both steps use findViewById, so they must follow setContentView.
		backgroundIntialization();
			
		uiComponentInitialization();
		
		// The progress dialog stays up until mHandler handles 5 or 6; each handler case removes
		// it.
		CustomDialog.showProgressDialog(this, "Loading....please wait.", false);
		 // The network call runs off the UI thread, and its result comes back only through
		 // mHandler, whose handleMessage runs on the main thread that created it.
		 new Thread(new Runnable() 
		 {
			@Override
			public void run() 
			{
				try
				{
					getRegistrationFields();
					// 5 means the settings arrived; any exception, including a failed SOAP call,
					// sends 6 instead.
					mHandler.sendEmptyMessage(5);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					mHandler.sendEmptyMessage(6);
				}
				
			}
		}).start();
		
	}

	/**
	 * Adds empty-field checks to each text field the server marks mandatory; the three phone parts
	 * share isPhoneMandatory. Must run only after the fetch, as it reads mVipRegistationFields.
	 */
	private void setMandatorySettings()
	{		
		/**
		 * NAME-Prefix
		 */
		setTextWatcher(mPrefix, mVipRegistationFields.isNamePrefixMandatory);
		
		/**
		 * NAME-FName
		 */
		setTextWatcher(mFName, mVipRegistationFields.isFirstNameMandatory);
		
		/**
		 *NAME-LName
		 */
		setTextWatcher(mLName, mVipRegistationFields.isLastNameMandatory);
		
		/**
		 * HOME ADDRESS-Street line 1
		 */
		setTextWatcher(mStreet1, mVipRegistationFields.isStAddressMandatory);
		
		/**
		 * HOME ADDRESS-Street line 2
		 */
		setTextWatcher(mStreet2, mVipRegistationFields.isStAddress2Mandatory);
		
		/**
		 *HOME ADDRESS-City
		 */
		setTextWatcher(mCity, mVipRegistationFields.isCityMandatory);
		
		/**
		 *HOME ADDRESS-ZIP
		 */
		setTextWatcher(mZipCode, mVipRegistationFields.isZipMandatory);
		
		/**
		 *PHONE NUMBER-FIRST
		 */
		setTextWatcher(mFirst, mVipRegistationFields.isPhoneMandatory);
		
		/**
		 *PHONE NUMBER-MIDDLE
		 */
		setTextWatcher(mMiddle, mVipRegistationFields.isPhoneMandatory);
		
		/**
		 *PHONE NUMBER-LAST
		 */
		setTextWatcher(mLast, mVipRegistationFields.isPhoneMandatory);
	}
	
	/**
	 * Runs on the startup worker thread and stores the result in the field that handler case 5
	 * then reads.
	 */
	private void getRegistrationFields() throws IOException, XmlPullParserException
	{
		SOAPManager mSoapManager =	new SOAPManager(VIPRegistration.this);
		mVipRegistationFields = mSoapManager.getVIPRegistrationFields(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID);
	}
	
	/**
	 * Created as a field on the main thread, so codes from both worker threads are handled on the
	 * UI thread: 0 and 6 report a failed call (6 also closes the screen), 1 completes registration
	 * and 5 applies the fetched settings.
	 */
	Handler mHandler = new Handler()
	 {
			@Override
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				switch (msg.what) 
				{
				
					case 0:
						CustomDialog.removeDialog();
						Toast.makeText(VIPRegistration.this.getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
					break;
					
					case 1:
						 CustomDialog.removeDialog();
						 
						 // Records the registration in the shared Splash.mIntialInformation object
						 // before the screen closes.
						 Splash.mIntialInformation.isHomeScreenButton_RegisterApp = false;
						 Splash.mIntialInformation.isAppRegistered = true;
						 
						 Intent intent = new Intent();
						 // RESULT_OK is set before finish, so a caller that started this screen
						 // for a result receives it.
						 setResult(RESULT_OK, intent);
						 
						 // Only a VIA extra of 104 opens VIPHome and sets isVIPValidated; other
						 // values just show a thank-you toast. The launching intent must carry
						 // extras, as getExtras() is used directly.
						 if(getIntent().getExtras().getInt("VIA") == 104)
						 {
							 startActivity(new Intent(getApplicationContext(), VIPHome.class));
							 Splash.mIntialInformation.isVIPValidated = true;
							 Toast.makeText(VIPRegistration.this.getApplicationContext(), "Thanks for enrollment !", Toast.LENGTH_LONG).show();
						 }
						 else
						 {
							 Toast.makeText(VIPRegistration.this.getApplicationContext(), "Thanks for registeration !", Toast.LENGTH_LONG).show();
						 }
						 VIPRegistration.this.finish();
					break;
					
					case 5:
						
						// Order matters: rows are shown or hidden first, then the mandatory checks
						// attach, and only then is the progress dialog removed.
						uiComponentInitialSetup();
						setMandatorySettings();
						CustomDialog.removeDialog();
					break;
					
					case 6:
						CustomDialog.removeDialog();
						Toast.makeText(VIPRegistration.this.getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
						// Without settings the form cannot be built, so the screen closes after
						// the message.
						VIPRegistration.this.finish();
					break;
							
				}//End of Switch()
			}//End of HandleMessage
	 };//End of Handler()
	 
	/**
	 * The Activity calls this the first time showDialog(DATE_DIALOG_ID) runs, then keeps and
	 * reuses the dialog, so its starting date is whatever mYear, mMonth and mDay hold at that
	 * first call. Any other id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog mDialog;
		
		switch (id) 
		{
		 case DATE_DIALOG_ID:
			 mDialog		=	new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
	           break;
	    default:
	        mDialog = null;
	     break;
		}
  
	    return mDialog;
	}
	
	/**
	 * Stores the picked date and rewrites the button text; monthOfYear arrives zero based.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, 
                              int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay();
        }
    };
    
    /**
     * Formats the date as MM/DD/YYYY with a two-digit month and day; for example mMonth 0, mDay 5,
     * mYear 1990 gives "01/05/1990". This text is what submit later sends as the date of birth.
     */
    private void updateDisplay() 
    { 
    	String mStrDay	=	new StringBuilder()
		.append(mDay).toString();

String mStrMonth	=	new StringBuilder()
		.append(mMonth + 1).toString();
		
 // Zero padding: day 5 becomes "05", while day 12 stays "12".
 if(mDay < 10)
	 mStrDay = "0"+mStrDay;

 if(mMonth + 1 < 10)
	 mStrMonth = "0"+mStrMonth;
 
        mBDay.setText(
	
            new StringBuilder()
                    // Month is 0 based so add 1
                    .append(mStrMonth).append("/")
                    .append(mStrDay).append("/")
                    .append(mYear).append(""));
    }
    
	//--------------Set the background from the image or color given by the initial information, else the home background-------
	private void backgroundIntialization() {
		// Acts only if the layout has a view with id menu. Type "i" uses the stored bitmap and
		// type "c" the stored color; if neither set anything, the mHomeBG bitmap is used.
		RelativeLayout mHomeLayout 	=	(RelativeLayout) findViewById(R.id.menu);
		if(mHomeLayout!=null) {
			boolean	isBGSet	=	false;

			if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("i")) {
				if(Splash.mIntialInformation.mBGImage!=null) {
					Drawable imgBg = new BitmapDrawable(Splash.mIntialInformation.mBGImage);
					if(imgBg!=null) {
						mHomeLayout.setBackgroundDrawable(imgBg);
						isBGSet	=	true;
					}
				}
			}//End of IF
			else if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("c")) {
				// The color text is stored without "#", so "FF0000" becomes "#FF0000". Strings of
				// three or fewer characters are skipped and fall through to the default.
				// Color.parseColor throws IllegalArgumentException on text it cannot read.
				if(Splash.mIntialInformation.mBGColor.length()>3) {
					mHomeLayout.setBackgroundColor(Color.parseColor("#"+Splash.mIntialInformation.mBGColor));
					isBGSet	=	true;
				}
			}//End of Else IF



			// The fallback runs for an unknown type, a missing bitmap or a too-short color.
			if(!isBGSet) {
				if(Splash.mIntialInformation!=null) {
					if(Splash.mIntialInformation.mHomeBG!=null) {
						Drawable	newBmp	=	new BitmapDrawable(Splash.mIntialInformation.mHomeBG);
						if(newBmp!=null)
							mHomeLayout.setBackgroundDrawable(newBmp);
					}//End of If
				}//End of If
			}//End of If


		}//End of If
	}//End of backgroundIntialization()

	/**
	 * Looks up every view and wires all listeners. Only the submit click reads
	 * mVipRegistationFields, so this can run before the fetch completes.
	 */
	private void uiComponentInitialization()
	{
		r1 = (RelativeLayout)findViewById(R.id.r1);
		r2 = (RelativeLayout)findViewById(R.id.r2);
		r3 = (RelativeLayout)findViewById(R.id.r3);
		r4 = (RelativeLayout)findViewById(R.id.r4);
		r5 = (RelativeLayout)findViewById(R.id.r5);
		
		
		mPrefix			=	(EditText) findViewById(R.id.prefix);
		mFName			=	(EditText) findViewById(R.id.fname);
		mLName			=	(EditText) findViewById(R.id.lname);
		mStreet1		=	(EditText) findViewById(R.id.street1);
		mStreet2		=	(EditText) findViewById(R.id.street2);
		mCity			=	(EditText) findViewById(R.id.city);
		mZipCode		=	(EditText) findViewById(R.id.zip);
		mFirst			=	(EditText) findViewById(R.id.first);
		mMiddle			=	(EditText) findViewById(R.id.middle);
		mLast			=	(EditText) findViewById(R.id.last);
		mEmail			=	(EditText) findViewById(R.id.email);
		
		
		mVPrefix		=	(TextView) findViewById(R.id.vnamePrefix);
		mVFName			=	(TextView) findViewById(R.id.vfname);
		mVLName			=	(TextView) findViewById(R.id.vlname);
		mVStreet1		=	(TextView) findViewById(R.id.vstreet1);
		mVStreet2		=	(TextView) findViewById(R.id.vstreet2);
		mVCity			=	(TextView) findViewById(R.id.vcity);
		mVState			=	(TextView) findViewById(R.id.vstate);
		mVZipCode		=	(TextView) findViewById(R.id.vzip);
		mVFirst			=	(TextView) findViewById(R.id.vfirst);
		mVEmail			=	(TextView) findViewById(R.id.vemail);
		
		mVBDay			=	(TextView) findViewById(R.id.vbday);
		mVNumOfPeople	=	(TextView) findViewById(R.id.vpeople);
		
		mTitle			=	(TextView) findViewById(R.id.title);
		
		registerBonusBar		=	(RelativeLayout)findViewById(R.id.registerBonusBar);
		registerBonusButton	=	(ImageButton)findViewById(R.id.registerBonusButton);
		
		// The picker starts at today's date until the user picks one.
		final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        
		
		mState			=	(Spinner) findViewById(R.id.state);
		// The submit check treats spinner position 0 as no state chosen.
		ArrayAdapter<String>	states	=	new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Utils.readUSStatesData(getResources()));
		states.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mState.setAdapter(states);
		
		
		// The list must be filled before it is handed to the adapter below.
		updateMembers();
		mNumOfPeople=	(Spinner) findViewById(R.id.people);
		ArrayAdapter<String>	familyNumbers	=	new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mFamilyNumbers);
		familyNumbers.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mNumOfPeople.setAdapter(familyNumbers);
		
		mBDay			=	(Button) findViewById(R.id.bday);
		// Opens the date dialog on touch rather than click, so every touch event calls showDialog;
		// returning false lets the button still handle the event.
		mBDay.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				showDialog(DATE_DIALOG_ID);
				return false;
			}
		});
		
		mHome = (ImageView)findViewById(R.id.bottom_home);
		// Each bottom tab starts its screen with FLAG_ACTIVITY_CLEAR_TOP. If that activity is
		// already in the task, it is brought forward and the activities above it are finished.
		r1.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent mIntent = new Intent(getApplicationContext(), Home.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				VIPRegistration.this.startActivity(mIntent);
			}
		});
		
		mMenu = (ImageView)findViewById(R.id.bottom_menu);
		r2.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent mIntent = new Intent(getApplicationContext(), Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				VIPRegistration.this.startActivity(mIntent);
			}
		});
		
		mMyDeals = (ImageView)findViewById(R.id.bottom_deals);
		r3.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent mIntent = new Intent(getApplicationContext(), Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				VIPRegistration.this.startActivity(mIntent);
			}
		});
		
		mVIP = (ImageView)findViewById(R.id.bottom_vip);
		r4.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent mIntent = new Intent(getApplicationContext(), VIP.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				VIPRegistration.this.startActivity(mIntent);
			}
		});
		
		mMore = (ImageView)findViewById(R.id.bottom_more);
		r5.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent mIntent = new Intent(getApplicationContext(), More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				VIPRegistration.this.startActivity(mIntent);
			}
		});
		
		
		mBack	=	(ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				VIPRegistration.this.finish();
			}
		});
		
		mInfo	=	(ImageButton) findViewById(R.id.change_location);
		// APP_VERSION 1 shows the info icon and any other value the location icon. The click opens
		// Locations only for version 2 and Info otherwise, and both get VIA 104 and the store id.
		if(CONSTANTS.APP_VERSION == 1)
			mInfo.setImageResource(R.drawable.btn_info);
		else
			mInfo.setImageResource(R.drawable.btn_location);
		mInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				Intent mIntent;
				
				if(CONSTANTS.APP_VERSION == 2)
					mIntent = new Intent(getApplicationContext(), Locations.class);
				else
					mIntent = new Intent(getApplicationContext(), Info.class);
				
				mIntent.putExtra("VIA", 104);
				mIntent.putExtra("TITLE", "Store Info");
				mIntent.putExtra("SHOWINFO", "Store");
				mIntent.putExtra("STORE ID", CONSTANTS.STORE_ID);
				VIPRegistration.this.startActivity(mIntent);
			}
		});
		
		mSettings	=	(ImageButton) findViewById(R.id.settings);
		mSettings.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(), Settings.class);
				mIntent.putExtra("VIA", 104);
				VIPRegistration.this.startActivity(mIntent);
			}
		});
		
		mSubmit	=	(ImageButton) findViewById(R.id.submit);
		// The checks run in a fixed order and stop at the first failure with a toast. Each applies
		// only when its server flag marks the field mandatory, so blank optional fields pass.
		mSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				
				/**
				 * NAME-Prefix
				 */
				if(mPrefix.getText().toString().length() <=0 && mVipRegistationFields.isNamePrefixMandatory)
				{
					Toast.makeText(VIPRegistration.this.getApplicationContext(), "Please enter prefix details.", Toast.LENGTH_LONG).show();
					return;
				}
				
				/**
				 * NAME-FName
				 */
				if(mFName.getText().toString().length() <=0 && mVipRegistationFields.isFirstNameMandatory)
				{
					Toast.makeText(VIPRegistration.this.getApplicationContext(), "Please enter first name.", Toast.LENGTH_LONG).show();
					return;
				}
				
				/**
				 *NAME-LName
				 */
				if(mLName.getText().toString().length() <=0 && mVipRegistationFields.isLastNameMandatory)
				{
					Toast.makeText(VIPRegistration.this.getApplicationContext(), "Please enter last name.", Toast.LENGTH_LONG).show();
					return;
				}
				
				/**
				 * HOME ADDRESS-Street line 1
				 */
				if(mStreet1.getText().toString().length() <=0 && mVipRegistationFields.isStAddressMandatory)
				{
					Toast.makeText(VIPRegistration.this.getApplicationContext(), "Please enter street1.", Toast.LENGTH_LONG).show();
					return;
				}
				
				/**
				 * HOME ADDRESS-Street line 2
				 */
				if(mStreet2.getText().toString().length() <=0 && mVipRegistationFields.isStAddress2Mandatory)
				{
					Toast.makeText(VIPRegistration.this.getApplicationContext(), "Please enter street2.", Toast.LENGTH_LONG).show();
					return;
				}
				
				/**
				 *HOME ADDRESS-City
				 */
				if(mCity.getText().toString().length() <=0 && mVipRegistationFields.isCityMandatory)
				{
					Toast.makeText(VIPRegistration.this.getApplicationContext(), "Please enter city.", Toast.LENGTH_LONG).show();
					return;	
				}
				
				/**
				 *HOME ADDRESS-State
				 */
				if(mState.getSelectedItemPosition() == 0 && mVipRegistationFields.isStateMandatory)
				{
					Toast.makeText(VIPRegistration.this.getApplicationContext(), "Please select state.", Toast.LENGTH_LONG).show();
					return;		
				}
				
				/**
				 *HOME ADDRESS-ZIP
				 */
				if(mZipCode.getText().toString().length() <=0 && mVipRegistationFields.isZipMandatory)
				{
					Toast.makeText(VIPRegistration.this.getApplicationContext(), "Please enter zip code.", Toast.LENGTH_LONG).show();
					return;	
				}
				
				/**
				 * PHONE NUMBER - FIRST, MIDDLE, LAST SEPARATELY
				 */
				if((mFirst.getText().toString().length() <= 2 || mMiddle.getText().toString().length() <=2 || mLast.getText().toString().length() <= 3) && mVipRegistationFields.isPhoneMandatory)
				{
					Toast.makeText(VIPRegistration.this.getApplicationContext(), "Please enter correct phone number.", Toast.LENGTH_LONG).show();
					return;	
				}
				
				/**
				 * EMAIL-ID
				 */
				if(!(isValidEmailId(mEmail.getText().toString())) && mVipRegistationFields.isEmailMandatory)
				{
					Toast.makeText(VIPRegistration.this.getApplicationContext(), "Please enter valid email.", Toast.LENGTH_LONG).show();
					return;
				}
				
				/**
				 * BIRTHDATE-Day Month
				 */
				if(mBDay.getText().toString().equals("date of birth") && mVipRegistationFields.isBirthdayMonthDayMandatory)
				{
					Toast.makeText(VIPRegistration.this.getApplicationContext(), "Please enter date of birth.", Toast.LENGTH_LONG).show();
					return;	
				}
				
				
				// A second worker thread sends the form; handler case 1 or 0 removes the dialog.
				CustomDialog.showProgressDialog(VIPRegistration.this, "Loading....please wait.", false);
				new Thread(new Runnable() 
				{
					@Override
					public void run() 
					{
						try 
						{
							String dob = mBDay.getText().toString();
							// An unpicked date is sent as an empty string.
							if (dob.equalsIgnoreCase("date of birth"))
								dob = "";
							
							SOAPManager mSoapManager =	new SOAPManager(VIPRegistration.this);
						
									
							// The three phone parts are joined with no separator, so "555" + "123"
							// + "4567" gives "5551234567". The state and people values are the
							// texts of the selected spinner items.
							boolean status = mSoapManager.registerVIP(CONSTANTS.UID, CONSTANTS.PWD,CONSTANTS.STORE_ID,mPrefix.getText().toString(),
									mFName.getText().toString(), mLName.getText().toString(), mStreet1.getText().toString(), mStreet2.getText().toString(),
									mCity.getText().toString(), mState.getItemAtPosition(mState.getSelectedItemPosition()).toString(), mZipCode.getText().toString(), 
									mFirst.getText().toString() + mMiddle.getText().toString() + mLast.getText().toString(), mEmail.getText().toString(), dob, 
									mNumOfPeople.getItemAtPosition(mNumOfPeople.getSelectedItemPosition()).toString());
							
							// true leads to case 1 and registration. false or any exception leads
							// to case 0, which keeps the form open for another try.
							mHandler.sendEmptyMessage(status ? 1 : 0);
						} 
						catch(Exception ex)
						{
							ex.printStackTrace();
						mHandler.sendEmptyMessage(0);
						}
					}
				}).start();
				
			}
		});
		
		
		// Highlights one bottom tab from the VIA extra: 101 marks home, 105 more and any other
		// value VIP.
		if( getIntent().getExtras().getInt("VIA") == 101)
 	    {
 		   mHome.setBackgroundResource(R.drawable.btm_bar_home_hr);
 	    }
 	    else if( getIntent().getExtras().getInt("VIA") == 105)
 	    {
 	    	mMore.setBackgroundResource(R.drawable.btm_bar_more_hr);
 	    }
 	    else 
 	    {
 	    	mVIP.setBackgroundResource(R.drawable.btm_bar_vip_hr);
 	    }
	}
	
	/**
	 * Applies the fetched settings and runs only from handler case 5. Tabs are chained with
	 * RIGHT_OF, so when one is set GONE, each tab after it gets new 100dp-wide params anchored
	 * right of the tab before it.
	 */
	private void uiComponentInitialSetup()
	{
		if(Splash.mIntialInformation.isMenuEnabled){
			r2.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
		}else{
			r2.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);
			
			// 100dp is converted to pixels for the screen density, giving 200px at density 2.0.
			RelativeLayout.LayoutParams	rlps	=	new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, r1.getId());
			r3.setLayoutParams(rlps);
			
			rlps	=	new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, r3.getId());
			r4.setLayoutParams(rlps);
			
			rlps	=	new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, r4.getId());
			r5.setLayoutParams(rlps);
		}
		if(Splash.mIntialInformation.isVIPEnabled){
			r4.setVisibility(View.VISIBLE);
		}
		else{
			r4.setVisibility(View.GONE);
			
			RelativeLayout.LayoutParams	rlps	=	new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, r1.getId());
			r2.setLayoutParams(rlps);
			
			rlps	=	new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, r2.getId());
			r3.setLayoutParams(rlps);
			
			rlps	=	new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, r3.getId());
			r4.setLayoutParams(rlps);
			
			rlps	=	new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, r4.getId());
			r5.setLayoutParams(rlps);
		}
		
		// Each row is shown when its isX flag is true and set GONE otherwise; the people row
		// follows isHouseNum.
		RelativeLayout	rPrefix				=	(RelativeLayout) findViewById(R.id.rPrefix);
		RelativeLayout	rFName				=	(RelativeLayout) findViewById(R.id.rFName);
		RelativeLayout	rLName				=	(RelativeLayout) findViewById(R.id.rLName);
		RelativeLayout	rStreet1		=	(RelativeLayout) findViewById(R.id.rStreet1);
		RelativeLayout	rStreet2		=	(RelativeLayout) findViewById(R.id.rStreet2);
		RelativeLayout	rCity			=	(RelativeLayout) findViewById(R.id.rCity);
		RelativeLayout	rState			=	(RelativeLayout) findViewById(R.id.rState);
		RelativeLayout	rZip				=	(RelativeLayout) findViewById(R.id.rZip);
		RelativeLayout	rPhone				=	(RelativeLayout) findViewById(R.id.rPhone);
		RelativeLayout	rEmail				=	(RelativeLayout) findViewById(R.id.rEmail);
		RelativeLayout	rBDay				=	(RelativeLayout) findViewById(R.id.rBDay);
		RelativeLayout	rNPeople			=	(RelativeLayout) findViewById(R.id.rNPeople);
		
		if(mVipRegistationFields.isNamePrefix)
			rPrefix.setVisibility(View.VISIBLE);
		else
			rPrefix.setVisibility(View.GONE);
		if(mVipRegistationFields.isFirstName)
			rFName.setVisibility(View.VISIBLE);
		else
			rFName.setVisibility(View.GONE);
		if(mVipRegistationFields.isLastName)
			rLName.setVisibility(View.VISIBLE);
		else
			rLName.setVisibility(View.GONE);
		if(mVipRegistationFields.isStAddress)
			rStreet1.setVisibility(View.VISIBLE);
		else
			rStreet1.setVisibility(View.GONE);
		if(mVipRegistationFields.isStAddress2)
			rStreet2.setVisibility(View.VISIBLE);
		else
			rStreet2.setVisibility(View.GONE);
		if(mVipRegistationFields.isCity)
			rCity.setVisibility(View.VISIBLE);
		else
			rCity.setVisibility(View.GONE);
		if(mVipRegistationFields.isState)
			rState.setVisibility(View.VISIBLE);
		else
			rState.setVisibility(View.GONE);
		if(mVipRegistationFields.isZip)
			rZip.setVisibility(View.VISIBLE);
		else
			rZip.setVisibility(View.GONE);
		if(mVipRegistationFields.isPhone)
			rPhone.setVisibility(View.VISIBLE);
		else
			rPhone.setVisibility(View.GONE);
		if(mVipRegistationFields.isBirthdayMonthDay)
			rBDay.setVisibility(View.VISIBLE);
		else
			rBDay.setVisibility(View.GONE);
		if(mVipRegistationFields.isHouseNum)
			rNPeople.setVisibility(View.VISIBLE);
		else
			rNPeople.setVisibility(View.GONE);		
		if(mVipRegistationFields.isEmail)
			rEmail.setVisibility(View.VISIBLE);
		else
			rEmail.setVisibility(View.GONE);
		
		
		
		// VIA 101 or 105 titles the screen Registration and, if bonus text exists, shows the bonus
		// bar, whose button pops that text up. VIA 104 titles it VIP, and other values keep the
		// layout's title.
		if( getIntent().getExtras().getInt("VIA") == 101 || getIntent().getExtras().getInt("VIA") == 105)
 	    {
 		   mTitle.setText("Registration");
 		   if(Splash.mIntialInformation.mBonusInfoScreenForAppRegistration.length() > 0)
				{
			   	registerBonusBar.setVisibility(View.VISIBLE);
				   
				registerBonusButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//Play sound
			        	mSoundManager.playSound(1);
						
						// Full-screen translucent dialog with only the Yes button, which dismisses
						// it; setCancelable(false) stops the back key from closing it.
						final Dialog dialog = new Dialog(VIPRegistration.this, android.R.style.Theme_Translucent_NoTitleBar);
					    dialog.setContentView(R.layout.alert_dialog);
					    dialog.setCancelable(false);

					    TextView title 	= (TextView)dialog.findViewById(R.id.tvTitle);
					    TextView message 	= (TextView)dialog.findViewById(R.id.tvMessage);
					    
				        Button mNo =	(Button) dialog.findViewById(R.id.btnNo);
				        mNo.setVisibility(View.GONE);
				        
				        Button mYes =	(Button)  dialog.findViewById(R.id.btnYes); 
				        mYes.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
				      
					    title.setText("");
				        message.setText(Splash.mIntialInformation.mBonusInfoScreenForAppRegistration);
				        
				        dialog.show();
					}
				});
				}
 	    }
 	    else if( getIntent().getExtras().getInt("VIA") == 104)
 	    {
 	    	mTitle.setText("VIP");	   
 	    }
		
		// GLOBAL_FONT_COLOR 1 makes the labels white and 0 black; other values keep the layout's
		// colors.
		if(CONSTANTS.GLOBAL_FONT_COLOR	==	1) 
		{
			mVPrefix.setTextColor(Color.WHITE);
			mVFName.setTextColor(Color.WHITE);
			mVLName.setTextColor(Color.WHITE);
			mVStreet1.setTextColor(Color.WHITE);
			mVStreet2.setTextColor(Color.WHITE);
			mVCity.setTextColor(Color.WHITE);
			mVState.setTextColor(Color.WHITE);
			mVZipCode.setTextColor(Color.WHITE);
			mVFirst.setTextColor(Color.WHITE);
			mVEmail.setTextColor(Color.WHITE);
			mVBDay.setTextColor(Color.WHITE);
			mVNumOfPeople.setTextColor(Color.WHITE);
			
		} 
		else if(CONSTANTS.GLOBAL_FONT_COLOR == 0) 
		{
			mVPrefix.setTextColor(Color.BLACK);
			mVFName.setTextColor(Color.BLACK);
			mVLName.setTextColor(Color.BLACK);
			mVStreet1.setTextColor(Color.BLACK);
			mVStreet2.setTextColor(Color.BLACK);
			mVCity.setTextColor(Color.BLACK);
			mVState.setTextColor(Color.BLACK);
			mVZipCode.setTextColor(Color.BLACK);
			mVFirst.setTextColor(Color.BLACK);
			mVEmail.setTextColor(Color.BLACK);
			mVBDay.setTextColor(Color.BLACK);
			mVNumOfPeople.setTextColor(Color.BLACK);
		}
	}
	
	/**
	 * Does nothing for optional fields. For a mandatory one, it flags a field that is blank after
	 * trim with setError when focus leaves it or when the keyboard's next action is pressed.
	 */
	private void setTextWatcher(final EditText mEditText, boolean isMandatory)
	{
		
		if(isMandatory)
		{
			mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() 
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus) 
				{
				    if (!hasFocus && (mEditText.getText().toString().trim().equalsIgnoreCase("")))
				    {	
				    	mEditText.setError("This field can't be left empty!");
				    }
				}
			});
		
			mEditText.setImeActionLabel("", EditorInfo.IME_ACTION_NEXT);
		
			mEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() 
			{
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
				{
					if (actionId == EditorInfo.IME_ACTION_NEXT)
					{ 
						if((mEditText.getText().toString().trim().equalsIgnoreCase("")))
					    {
					    	mEditText.setError("This field can't be left empty!");
					    }
					}
					// Returning false leaves the next action to the system, so focus still moves
					// on after the error is set.
					return false;
				}
			});
			
			mEditText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) {
				}
				
				@Override
				public void afterTextChanged(Editable arg0) {
					Log.e("EditText", "An droid");
					
					// Move focus to the next phone number part once a part is complete
					if(mEditText == mFirst && mFirst.getText().toString().length() == 3)
					{
						mMiddle.requestFocus();
						mMiddle.setCursorVisible(true);
					}
					
					if(mEditText == mMiddle && mMiddle.getText().toString().length() == 3)
					{
						mLast.requestFocus();
						mLast.setCursorVisible(true);
					}
				}
			});
		}
	}
	
	/**
	 * Appends "1" through "20"; each call adds another run, and it is called once, from
	 * uiComponentInitialization.
	 */
	private void updateMembers()
	{
		for(int i = 0; i < 20; i++)
		{
			mFamilyNumbers.add("" + (i + 1));
		}
	}
	
	/**
	 * Adapter for a gallery of MenuItem rows using row_gallery that highlights the row at
	 * itemIndex; getItem returns the position, not the MenuItem.
	 */
	class MenuAdapter extends BaseAdapter
	{
		private LayoutInflater 					mInflater;
		private ArrayList<MenuItem>				mMenuCategory;
		
		public  MenuAdapter(Context context, ArrayList<MenuItem> menuCategory) 
		{
			mInflater = LayoutInflater.from(context);
			mMenuCategory = menuCategory;
		}
		
		@Override
		public int getCount() 
		{
			return mMenuCategory.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return position;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			
			ViewHolder holder;
			// Views are inflated only when no recycled view is passed in; the ViewHolder kept in
			// the tag saves the findViewById lookups on reuse.
			if (convertView == null) 
			{
				convertView = mInflater.inflate(R.layout.row_gallery, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.title);
				holder.image = (ImageView)convertView.findViewById(R.id.image);
				convertView.setTag(holder);

			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The row at itemIndex gets the selector background and is remembered in
			// mSelectedView.
			if(position	==	itemIndex)
			{
				mSelectedView	=	convertView;
				mSelectedView.setBackgroundResource(R.drawable.selector);
			}
				
			holder.name.setText(mMenuCategory.get(position).mMenuItemName);
			
			// With an image URL, the image loads through Home.imageLoader and the name is kept to
			// one line. Without one, the image is hidden and the name centered in the row.
			if(mMenuCategory.get(position).mMenuItemURL !=  null)
			{
				Home.imageLoader.DisplayImage(mMenuCategory.get(position).mMenuItemURL, VIPRegistration.this, holder.image);
				holder.name.setSingleLine(true);
				holder.image.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.image.setVisibility(View.GONE);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);				
				holder.name.setLayoutParams(layoutParams);
			}
			
			return convertView;
		}

		
		class ViewHolder 
		{
			ImageView image;
			TextView name;
		}
	}
	
	/**
	 * Same holder pattern for the list rows using row_menu_items; a row with no URL has its image
	 * hidden.
	 */
	class MenuItemAdapter extends BaseAdapter
	{
		private LayoutInflater 					mInflater;
		
		private ArrayList<MenuItem>				mMenuItem 	= 	null;
		
		public  MenuItemAdapter(Context context, ArrayList<MenuItem> menuItem) 
		{
			mInflater = LayoutInflater.from(context);
			mMenuItem = menuItem;
		}
		
		@Override
		public int getCount() 
		{
			return mMenuItem.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return position;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder;
			
			if (convertView == null) 
			{
				convertView = mInflater.inflate(R.layout.row_menu_items, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.title);
				holder.image = (ImageView)convertView.findViewById(R.id.image);
				convertView.setTag(holder);

			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.name.setText(mMenuItem.get(position).mMenuItemName);
			if(mMenuItem.get(position).mMenuItemURL !=  null)
				Home.imageLoader.DisplayImage(mMenuItem.get(position).mMenuItemURL, VIPRegistration.this, holder.image);
			else
				holder.image.setVisibility(View.GONE);
			
			return convertView;
		}
		class ViewHolder 
		{
			ImageView image;
			TextView name;
		}
		
	}
	
	/**
     * Email Validator.
       and return true if it is valid.
     */
    public boolean isValidEmailId(String email){
		 // null returns false; otherwise String.matches requires the whole string, not just part
		 // of it, to fit EMAIL_PATTERN.
		 if (email == null)
			 return false;
		
		 return email.matches(EMAIL_PATTERN);
    	 
    }
    
    private final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+" 
		+ "(\\.[A-Za-z0-9]+)*"
		+ "(\\.[A-Za-z]{2,})$";
}
