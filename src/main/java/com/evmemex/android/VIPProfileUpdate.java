/*
 * Shows an editable form for the VIP member profile, prefilled from the shared
 * VIPMyProfile.mVIPProfile object, and sends the edited values back through SOAPManager. onCreate
 * builds every widget and listener first, then fetches the registration-field rules on a
 * background thread. When mHandler receives message 2, the rules decide which rows are shown and
 * which fields get empty-field warnings. Submit checks each field whose rule marks it mandatory,
 * in a fixed order, then sends the update on another thread. mHandler closes the screen on message
 * 1 (update accepted) or message 0 (any failure), and CustomDialog's progress dialog is removed on
 * every message.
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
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
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class VIPProfileUpdate  extends Activity{
	
	ImageButton mBack, mSubmit, mSettings, mInfo;
	ImageView mHome, mMenu, mMyDeals, mMore, mVIP;
	SOAPManager mSoapManager = null;
	/**
	 * Set by MenuAdapter.getView to the row whose position equals itemIndex, after that row is
	 * given the selector background.
	 */
	View mSelectedView = null;
	HorizontialListView mMenuGallery = null;
	MenuAdapter mMenuAdapter = null;
	RelativeLayout homeTab,menuTab,dealsTab,vipTab,moreTab;
	
	ListView mItems = null;
	MenuItemAdapter mMenuItemAdapter = null;

	int typeIndex = 0;
	int catIndex = 0;
	/**
	 * MenuAdapter compares each row position with this index to pick the row it highlights.
	 */
	int itemIndex = 0;

	Spinner mState, mNumOfPeople;
	Button mBDay;
	EditText  mPrefix, mFName, mLName, 
	mStreet1, mStreet2, mCity, mEmail,
	mFirst,mMiddle,mLast;
	EditText mZipCode;
	TextView mVPrefix, mVFName, mVLName, 
	mVStreet1, mVStreet2, mVCity, mVEmail,
	mVFirst, mVState, mVZipCode, mVBDay, mVNumOfPeople;

	/**
	 * The date the picker dialog opens on: today at first, set in uiComponentInitialization, and
	 * replaced by each date picked in onDateSet.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	/**
	 * Filled by updateMembers with "1" to "20" and shown by the household spinner, so spinner
	 * position p means p+1 people.
	 */
	private ArrayList<String> mFamilyNumbers = new ArrayList<String>();
	
    /**
     * The id passed to showDialog from the birthday button's touch listener and matched in
     * onCreateDialog.
     */
    static final int DATE_DIALOG_ID = 1;
	
	CustomDialog mProgressDialog = new CustomDialog();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_profile_update);
		// The order matters: the widgets and tab views must exist before getRegistrationFields
		// starts, because handler message 2 runs uiComponentInitialSetup and setMandatorySettings
		// on those same fields.
		backgroundIntialization();
		uiComponentInitialization();
		getRegistrationFields();
	}
	
	/**
	 * Must run only after the rules are loaded, which is why handler message 2 calls it. Fields
	 * not marked mandatory get no listeners at all. The three phone parts share isPhoneMandatory.
	 * Email, state, birthday and household get no watcher here and are checked only on submit.
	 */
	private void setMandatorySettings() {
		setTextWatcher(mPrefix,VIPMyProfile.mVipRegistationFields.isNamePrefixMandatory);
		setTextWatcher(mFName,VIPMyProfile.mVipRegistationFields.isFirstNameMandatory);
		setTextWatcher(mLName,VIPMyProfile.mVipRegistationFields.isLastNameMandatory);
		setTextWatcher(mStreet1,VIPMyProfile.mVipRegistationFields.isStAddressMandatory);
		setTextWatcher(mStreet2,VIPMyProfile.mVipRegistationFields.isStAddress2Mandatory);
		setTextWatcher(mCity,VIPMyProfile.mVipRegistationFields.isCityMandatory);
		setTextWatcher(mZipCode,VIPMyProfile.mVipRegistationFields.isZipMandatory);
		setTextWatcher(mFirst,VIPMyProfile.mVipRegistationFields.isPhoneMandatory);
		setTextWatcher(mMiddle,VIPMyProfile.mVipRegistationFields.isPhoneMandatory);
		setTextWatcher(mLast,VIPMyProfile.mVipRegistationFields.isPhoneMandatory);
	}

	// The registration fields' rules; the form's setup waits for them (handler message 2)
	private void getRegistrationFields(){
		// Removed again by mHandler on message 0, 1 or 2, so every path out of this thread clears
		// it.
		CustomDialog.showProgressDialog(this, "Loading....please wait.", false);
		new Thread(new Runnable() {
			public void run() {
				try {
					// A new local SOAPManager is created here; the mSoapManager field of the same
					// name is left as it is.
					SOAPManager mSoapManager = new SOAPManager(VIPProfileUpdate.this);
					// Stored in a static field shared with VIPMyProfile; the row setup, the field
					// watchers and the submit checks all read it from there.
					VIPMyProfile.mVipRegistationFields = mSoapManager.getVIPRegistrationFields(CONSTANTS.UID,
							CONSTANTS.PWD, CONSTANTS.STORE_ID);
					// Posted to mHandler, which was created on the main thread with the Activity,
					// so the UI work in case 2 runs on the main thread.
					mHandler.sendEmptyMessage(2);
				} catch (Exception ex) {
					ex.printStackTrace();
					// Any failure, whether network or parsing, goes to case 0, which shows a toast
					// and closes the screen.
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener =
	new DatePickerDialog.OnDateSetListener() {
	    public void onDateSet(DatePicker view, int year, 
	                          int monthOfYear, int dayOfMonth) {
	        mYear = year;
	        mMonth = monthOfYear;
	        mDay = dayOfMonth;
	        // Writes the new values into the birthday button's text, so the button text is what
	        // submit sends.
	        updateDisplay();
	    }
	};

	@Override
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	    case DATE_DIALOG_ID:
	        // Managed dialogs are created once per id and then reused by showDialog, so these
	        // starting values apply only when the dialog is first built.
	        return new DatePickerDialog(this,mDateSetListener,mYear, mMonth, mDay);
	    }
	    // Any other id produces no dialog.
	    return null;
	}
	

	// updates the date in the TextView
	private void updateDisplay() {
		// Builds MM/DD/YYYY with two-digit month and day. For example, year 1990, month index 2
		// and day 5 become "03/05/1990".
		String mStrDay = ""+mDay;
		// Month is 0 based so add 1
		String mStrMonth = (mMonth+1)+"";
		if(mDay<10) {
			// 0 + a String concatenates, so day 5 becomes "05" and is not added to as a number.
			mStrDay = 0 + mStrDay;
		}
		if((mMonth+1)<10) {
			mStrMonth = 0 + mStrMonth;
		}
		mBDay.setText(new StringBuilder()
	    .append(mStrMonth).append("/").append(mStrDay).append("/")
		.append(mYear).append(""));
	}
	
	private void backgroundIntialization(){
		// The background goes on the layout with id menu; if the layout has no such view, nothing
		// is changed.
		RelativeLayout mHomeLayout = (RelativeLayout) findViewById(R.id.menu);
		if (mHomeLayout != null) {
		    boolean isBGSet = false;
		    // mBGType "i" uses the downloaded bitmap, and "c" uses a hex color string stored
		    // without its '#'. Any other type, an image type with no bitmap, or a color string of
		    // three characters or fewer falls through to the home background below.
		    if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("i")) {
		        if (Splash.mIntialInformation.mBGImage != null) {
		        	Drawable imgBg = new BitmapDrawable(Splash.mIntialInformation.mBGImage);
		            if (imgBg != null) {
		                mHomeLayout.setBackgroundDrawable(imgBg);
		                isBGSet = true;
		            }
		        }
		    } else if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("c") && Splash.mIntialInformation.mBGColor.length() > 3) {
		        // Color.parseColor expects the "#RRGGBB" or "#AARRGGBB" form, so the '#' is added
		        // in front of the stored hex digits.
		        mHomeLayout.setBackgroundColor(Color.parseColor("#"+Splash.mIntialInformation.mBGColor));
		        isBGSet = true;
		    } 
		    // isBGSet stays false when neither branch applied, and only then is the home
		    // background used.
		    if(!isBGSet) {
		    	if(Splash.mIntialInformation != null && Splash.mIntialInformation.mHomeBG != null) {
		    		Drawable newBmp = new BitmapDrawable(Splash.mIntialInformation.mHomeBG);
		    		if(newBmp != null) {
				    	mHomeLayout.setBackgroundDrawable(newBmp);
		    		}
		    	}
		    }
		}
	}
	
	private void uiComponentInitialization() {
		
		// The five bottom-bar tab containers; uiComponentInitialSetup later re-anchors them when
		// the menu or VIP tab is hidden.
		homeTab = (RelativeLayout) findViewById(R.id.r1);
		menuTab = (RelativeLayout) findViewById(R.id.r2);
		dealsTab = (RelativeLayout) findViewById(R.id.r3);
		vipTab = (RelativeLayout) findViewById(R.id.r4);
		moreTab = (RelativeLayout) findViewById(R.id.r5);
		
		mPrefix = (EditText) findViewById(R.id.prefix);
		mFName = (EditText) findViewById(R.id.fname);
		mLName = (EditText) findViewById(R.id.lname);
		mStreet1 = (EditText) findViewById(R.id.street1);
		mStreet2 = (EditText) findViewById(R.id.street2);
		mCity = (EditText) findViewById(R.id.city);
		mZipCode = (EditText) findViewById(R.id.zip);
		mFirst = (EditText) findViewById(R.id.first);
		mMiddle = (EditText) findViewById(R.id.middle);
		mLast = (EditText) findViewById(R.id.last);
		mEmail = (EditText) findViewById(R.id.email);
		mBDay = (Button) findViewById(R.id.bday);

		mVPrefix = (TextView) findViewById(R.id.vnamePrefix);
		mVFName = (TextView) findViewById(R.id.vfname);
		mVLName = (TextView) findViewById(R.id.vlname);
		mVStreet1 = (TextView) findViewById(R.id.vstreet1);
		mVStreet2 = (TextView) findViewById(R.id.vstreet2);
		mVCity = (TextView) findViewById(R.id.vcity);
		mVState = (TextView) findViewById(R.id.vstate);
		mVZipCode = (TextView) findViewById(R.id.vzip);
		mVFirst = (TextView) findViewById(R.id.vfirst);
		mVEmail = (TextView) findViewById(R.id.vemail);
		mVBDay = (TextView) findViewById(R.id.vbday);
		mVNumOfPeople = (TextView) findViewById(R.id.vpeople);
		
		// Prefills the text fields from the profile that VIPMyProfile holds in its static field.
		mPrefix.setText(VIPMyProfile.mVIPProfile.mNamePrefix);
		mFName.setText(VIPMyProfile.mVIPProfile.mFirstName);
		mLName.setText(VIPMyProfile.mVIPProfile.mLastName);
		mStreet1.setText(VIPMyProfile.mVIPProfile.mStAddress);
		mStreet2.setText(VIPMyProfile.mVIPProfile.mStAddress2);
		mCity.setText(VIPMyProfile.mVIPProfile.mCity);
		mZipCode.setText(VIPMyProfile.mVIPProfile.mZip);
		
		// Splits a stored number into 3, 3 and 4 digits. For example, "1234567890" becomes "123",
		// "456" and "7890". Numbers shorter than 10 characters leave all three parts empty, and
		// characters after the tenth are not shown.
		if(VIPMyProfile.mVIPProfile.mPhoneNumber1.length() >= 10){
			mFirst.setText(VIPMyProfile.mVIPProfile.mPhoneNumber1.substring(0, 3));
			mMiddle.setText(VIPMyProfile.mVIPProfile.mPhoneNumber1.substring(3, 6));
			mLast.setText(VIPMyProfile.mVIPProfile.mPhoneNumber1.substring(6, 10));
		}

		mEmail.setText(VIPMyProfile.mVIPProfile.mEmailAddress);
		// The button text doubles as the stored value; submit treats the text "date of birth" as
		// "not set".
		mBDay.setText(VIPMyProfile.mVIPProfile.mBirthday);

		mNumOfPeople = (Spinner) findViewById(R.id.people);

		// get the current date
        final Calendar c = Calendar.getInstance();
        // Starting point for the date picker, taken from the device calendar.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

		// Position 0 of this list is what submit treats as "no state chosen" when isStateMandatory
		// is set.
		ArrayList<String> usStates = Utils.readUSStatesData(getResources());
		mState = (Spinner) findViewById(R.id.state);
		ArrayAdapter<String> states = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, usStates);
		states
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mState.setAdapter(states);
		String state = VIPMyProfile.mVIPProfile.mState;
		// A numeric stored state is used as an index into usStates, so "5" selects
		// usStates.get(5). Otherwise the stored text is matched against the names, ignoring case.
		// If nothing matches, pos stays 0.
		if(VIPMyProfile.mVIPProfile.mState.matches("((-|\\+)?[0-9]+(\\.[0-9]+)?)+"))
			state = usStates.get(Integer.valueOf(VIPMyProfile.mVIPProfile.mState));
		int pos = 0;
		for (int i = 0; i<states.getCount(); i++) {
			if (states.getItem(i).toLowerCase().equals(state.toLowerCase())) {
				pos = i;
				break;
			}
		}
		mState.setSelection(pos);
		
		// Filled before the adapter below is built on the same list, so the spinner starts with
		// its 20 entries.
		updateMembers();
		
		ArrayAdapter<String> adapterNumbers = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mFamilyNumbers);
		adapterNumbers
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mNumOfPeople.setAdapter(adapterNumbers);
		// The stored count is one-based, so "3" selects position 2, which shows "3". An empty
		// value selects position 0, which shows "1".
		if(VIPMyProfile.mVIPProfile.mNumInHousehold.length() > 0) {
			mNumOfPeople.setSelection(Integer.parseInt(VIPMyProfile.mVIPProfile.mNumInHousehold)-1);
		} else {
			mNumOfPeople.setSelection(0);
		}
		
		// A touch listener fires for each touch event of a gesture, not only once per tap.
		// Returning false leaves the event for the button's own handling.
		mBDay.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showDialog(DATE_DIALOG_ID);
				return false;
			}
		});

		mHome = (ImageView) findViewById(R.id.bottom_home);
		// Each tab starts its screen with FLAG_ACTIVITY_CLEAR_TOP, so if that screen is already in
		// the task, the activities above it are finished instead of a new copy being stacked.
		homeTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),Home.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMenu = (ImageView) findViewById(R.id.bottom_menu);
		menuTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),
						Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMyDeals = (ImageView) findViewById(R.id.bottom_deals);
		dealsTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mVIP = (ImageView) findViewById(R.id.bottom_vip);
		// Marks VIP as the current tab on the bottom bar.
		mVIP.setBackgroundResource(R.drawable.btm_bar_vip_hr);
		vipTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),
						VIPHome.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMore = (ImageView) findViewById(R.id.bottom_more);
		moreTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mInfo = (ImageButton) findViewById(R.id.change_location);
		// The icon follows APP_VERSION: 1 shows the info icon. On click, 2 opens Locations and any
		// other value opens Info, and both get the same extras.
		if (CONSTANTS.APP_VERSION == 1) {
			mInfo.setImageResource(R.drawable.btn_info);
		} else {
			mInfo.setImageResource(R.drawable.btn_location);
		}
		mInfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent mIntent = null;
				if (CONSTANTS.APP_VERSION == 2) {
					mIntent = new Intent(getApplicationContext(),
							Locations.class);
				} else {
					mIntent = new Intent(getApplicationContext(), Info.class);
				}
				mIntent.putExtra("VIA", 104);
				mIntent.putExtra("TITLE", "Store Info");
				mIntent.putExtra("SHOWINFO", "Store");
				mIntent.putExtra("STORE ID", CONSTANTS.STORE_ID);
				startActivity(mIntent);
			}
		});

		mSettings = (ImageButton) findViewById(R.id.settings);
		mSettings.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),
						Settings.class);
				mIntent.putExtra("VIA", 104);
				startActivity(mIntent);
			}
		});
		
		mSubmit = (ImageButton) findViewById(R.id.submit);
		// Checks run in this order and stop at the first failure, which shows a toast. Each check
		// applies only when its rule flag is set, so an empty optional field passes. Only when all
		// pass does the update start on a background thread.
		mSubmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(mPrefix.getText().toString().length() <= 0&&VIPMyProfile.mVipRegistationFields.isNamePrefixMandatory) {
					Toast.makeText(getApplicationContext(), "Please enter prefix details.", Toast.LENGTH_LONG).show();
				} else if(mFName.getText().toString().length() <= 0&&VIPMyProfile.mVipRegistationFields.isFirstNameMandatory) {
					Toast.makeText(getApplicationContext(), "Please enter first name.", Toast.LENGTH_LONG).show();
				} else if(mLName.getText().toString().length() <= 0&&VIPMyProfile.mVipRegistationFields.isLastNameMandatory) {
					Toast.makeText(getApplicationContext(), "Please enter last name.", Toast.LENGTH_LONG).show();
				} else if(mStreet1.getText().toString().length() <= 0&&VIPMyProfile.mVipRegistationFields.isStAddressMandatory) {
					Toast.makeText(getApplicationContext(), "Please enter street1.", Toast.LENGTH_LONG).show();
				} else if(mStreet2.getText().toString().length() <= 0&&VIPMyProfile.mVipRegistationFields.isStAddress2Mandatory) {
					Toast.makeText(getApplicationContext(), "Please enter street2.", Toast.LENGTH_LONG).show();
				} else if(mCity.getText().toString().length() <= 0&&VIPMyProfile.mVipRegistationFields.isCityMandatory) {
					Toast.makeText(getApplicationContext(), "Please enter city.", Toast.LENGTH_LONG).show();
				} else if(mState.getSelectedItemPosition() == 0&&VIPMyProfile.mVipRegistationFields.isStateMandatory) {
					Toast.makeText(getApplicationContext(), "Please select state.", Toast.LENGTH_LONG).show();
				} else if(mZipCode.getText().toString().length() <= 0&&VIPMyProfile.mVipRegistationFields.isZipMandatory) {
					Toast.makeText(getApplicationContext(), "Please enter zip code.", Toast.LENGTH_LONG).show();
				} else if((mFirst.getText().toString().length() <= 2||mMiddle.getText().toString().length() <= 2||mLast.getText().toString().length() <= 3)&&VIPMyProfile.mVipRegistationFields.isPhoneMandatory) {
					Toast.makeText(getApplicationContext(), "Please enter correct phone number.", Toast.LENGTH_LONG).show();
				} else if(!isValidEmailId(mEmail.getText().toString())&&VIPMyProfile.mVipRegistationFields.isEmailMandatory) {
					Toast.makeText(getApplicationContext(), "Please enter valid email.", Toast.LENGTH_LONG).show();
				} else if(mBDay.getText().toString().equals("date of birth")&&VIPMyProfile.mVipRegistationFields.isBirthdayMonthDayMandatory) {
					Toast.makeText(getApplicationContext(), "Please enter date of birth.", Toast.LENGTH_LONG).show();
				} else {
					CustomDialog.showProgressDialog(VIPProfileUpdate.this, "Loading....please wait.", false);
					Thread mThread = new Thread(new Runnable(){
						// Will be running on separate thread
						@Override
						public void run(){
							try {
								String dob = mBDay.getText().toString();
								// The placeholder text is sent as an empty birthday rather than as
								// a date.
								if(dob.equalsIgnoreCase("date of birth")){
									dob = "";
								}
								SOAPManager mSoapManager = new SOAPManager(VIPProfileUpdate.this);

								// The state is sent as the Utils.US_STATES entry at the spinner
								// position, the phone as the three parts joined together, and the
								// household count as spinner position plus one. A true result
								// posts 1; false or an exception posts 0.
								boolean status = mSoapManager.updateVIPProfile(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID, mPrefix.getText().toString(), mFName.getText().toString(), mLName.getText().toString(), mStreet1.getText().toString(), mStreet2.getText().toString(), mCity.getText().toString(), Utils.US_STATES.get(mState.getSelectedItemPosition())+"", mZipCode.getText().toString(), mFirst.getText().toString()+mMiddle.getText().toString()+mLast.getText().toString(), mEmail.getText().toString(), dob, (mNumOfPeople.getSelectedItemPosition()+1)+"");
									mHandler.sendEmptyMessage(status ? 1 : 0);
							} catch (Exception e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(0);
							}
						}}); // End of new Thread
					mThread.start();
				}
			}
		});
	}
	
	private void uiComponentInitialSetup() {
		// When the menu tab is hidden, deals, VIP and more are chained right of home, each 100dp
		// wide, so no gap is left. applyDimension converts dp to pixels; at density 2.0, 100dp is
		// 200px.
		if(Splash.mIntialInformation.isMenuEnabled) {
			menuTab.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
		} else {
			menuTab.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeTab.getId());
			dealsTab.setLayoutParams(rlps);
			
			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams((int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, dealsTab.getId());
			vipTab.setLayoutParams(rlps1);
			
			RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams((int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, vipTab.getId());
			moreTab.setLayoutParams(rlps2);
		}

		// Runs after the menu block, so when both the menu and VIP tabs are disabled, these layout
		// params replace the ones set above. The chain is rebuilt from home through menu, deals
		// and VIP to more.
		if(Splash.mIntialInformation.isVIPEnabled) {
			vipTab.setVisibility(View.VISIBLE);
		} else {
			vipTab.setVisibility(View.GONE);
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeTab.getId());
			menuTab.setLayoutParams(rlps);
			
			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams((int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, menuTab.getId());
			dealsTab.setLayoutParams(rlps1);
			
			RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams((int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, dealsTab.getId());
			vipTab.setLayoutParams(rlps2);
			
			RelativeLayout.LayoutParams rlps3 = new RelativeLayout.LayoutParams((int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps3.addRule(RelativeLayout.RIGHT_OF, vipTab.getId());
			moreTab.setLayoutParams(rlps3);
		}
		
		RelativeLayout rPrefix = (RelativeLayout) findViewById(R.id.rPrefix);
		RelativeLayout rFName = (RelativeLayout) findViewById(R.id.rFName);
		RelativeLayout rLName = (RelativeLayout) findViewById(R.id.rLName);
		RelativeLayout rStreet1 = (RelativeLayout) findViewById(R.id.rStreet1);
		RelativeLayout rStreet2 = (RelativeLayout) findViewById(R.id.rStreet2);
		RelativeLayout rCity = (RelativeLayout) findViewById(R.id.rCity);
		RelativeLayout rState = (RelativeLayout) findViewById(R.id.rState);
		RelativeLayout rZip = (RelativeLayout) findViewById(R.id.rZip);
		RelativeLayout rPhone = (RelativeLayout) findViewById(R.id.rPhone);
		RelativeLayout rEmail = (RelativeLayout) findViewById(R.id.rEmail);
		RelativeLayout rBDay = (RelativeLayout) findViewById(R.id.rBDay);
		RelativeLayout rNPeople = (RelativeLayout) findViewById(R.id.rNPeople);
		
		// Row visibility follows the plain is* flags, which are separate from the is*Mandatory
		// flags used for warnings and submit checks; a row can therefore be hidden while its field
		// is still mandatory.
		if(VIPMyProfile.mVipRegistationFields.isNamePrefix) {
			rPrefix.setVisibility(View.VISIBLE);
		} else {
			rPrefix.setVisibility(View.GONE);
		}
		
		if(VIPMyProfile.mVipRegistationFields.isFirstName) {
			rFName.setVisibility(View.VISIBLE);
		} else {
			rFName.setVisibility(View.GONE);
		}
		
		if(VIPMyProfile.mVipRegistationFields.isLastName) {
			rLName.setVisibility(View.VISIBLE);
		} else {
			rLName.setVisibility(View.GONE);
		}
		
		if(VIPMyProfile.mVipRegistationFields.isStAddress) {
			rStreet1.setVisibility(View.VISIBLE);
		} else {
			rStreet1.setVisibility(View.GONE);
		}
		
		if(VIPMyProfile.mVipRegistationFields.isStAddress2) {
			rStreet2.setVisibility(View.VISIBLE);
		} else {
			rStreet2.setVisibility(View.GONE);
		}
		
		if(VIPMyProfile.mVipRegistationFields.isCity) {
			rCity.setVisibility(View.VISIBLE);
		} else {
			rCity.setVisibility(View.GONE);
		}

		if(VIPMyProfile.mVipRegistationFields.isState) {
			rState.setVisibility(View.VISIBLE);
		} else {
			rState.setVisibility(View.GONE);
		}
		
		if(VIPMyProfile.mVipRegistationFields.isZip) {
			rZip.setVisibility(View.VISIBLE);
		} else {
			rZip.setVisibility(View.GONE);
		}
		
		if(VIPMyProfile.mVipRegistationFields.isPhone) {
			rPhone.setVisibility(View.VISIBLE);
		} else {
			rPhone.setVisibility(View.GONE);
		}
		
		if(VIPMyProfile.mVipRegistationFields.isBirthdayMonthDay) {
			rBDay.setVisibility(View.VISIBLE);
		} else {
			rBDay.setVisibility(View.GONE);
		}
		
		if(VIPMyProfile.mVipRegistationFields.isHouseNum) {
			rNPeople.setVisibility(View.VISIBLE);
		} else {
			rNPeople.setVisibility(View.GONE);
		}
		
		if(VIPMyProfile.mVipRegistationFields.isEmail) {
			rEmail.setVisibility(View.VISIBLE);
		} else {
			rEmail.setVisibility(View.GONE);
		}
		
		// 1 makes the field labels white and 0 makes them black; any other value keeps the colors
		// from the layout.
		if(CONSTANTS.GLOBAL_FONT_COLOR==1){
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
		} else if(CONSTANTS.GLOBAL_FONT_COLOR==0){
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
	
	// For a mandatory field: flags it when left empty and moves focus through the phone number parts.
	private void setTextWatcher(final EditText mEditText, 	final boolean mItemMandatory) {
		// Non-mandatory fields get none of these listeners, so the phone auto-advance below works
		// only when isPhoneMandatory is set.
		if (mItemMandatory) {
			mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					// The empty check runs when focus leaves the field; text made only of spaces
					// counts as empty because of trim().
					if (!hasFocus) {
						if (mEditText.getText().toString().trim().equalsIgnoreCase("")) {
							mEditText.setError("This field can't be left empty!");
						}
					}
				}
			});

			// Makes the keyboard's action key act as "next" for this field.
			mEditText.setImeActionLabel("", EditorInfo.IME_ACTION_NEXT);
			mEditText.setOnEditorActionListener(new OnEditorActionListener() {
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_NEXT) {
						if (mEditText.getText().toString().trim().equalsIgnoreCase("")) {
							mEditText.setError("This field can't be left empty!");
						}
					}
					// Returning false leaves the action unhandled, so the default "next" behavior
					// still moves focus after the warning is set.
					return false;
				}
			});
			
			mEditText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}
				
				@Override
				public void afterTextChanged(Editable arg0) {
					Log.e("EditText", "An droid");
					// After 3 characters in the first or middle phone part, focus jumps to the
					// next part. For example, typing "123" into mFirst moves the cursor to
					// mMiddle.
					if(mEditText == mFirst) {
						if(mFirst.getText().toString().length() == 3) {
							mMiddle.requestFocus();
							mMiddle.setCursorVisible(true);
						}
					}
					
					if(mEditText == mMiddle) {
						if(mMiddle.getText().toString().length() == 3) {
							mLast.requestFocus();
							mLast.setCursorVisible(true);
						}
					}
				}
			});
		}
	}
	
	/**
	 * Message codes: 0 means loading or updating failed, 1 means the update was accepted, and 2
	 * means the registration rules are loaded.
	 */
	Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				CustomDialog.removeDialog();
				// The toast uses the application context, so it still shows after this activity
				// finishes.
				finish();
				Toast.makeText(getApplicationContext(),"VIP information updated successfully.", 
						Toast.LENGTH_LONG).show();
				break;

			case 2:
				CustomDialog.removeDialog();
				// Setup of rows, tab layout and label colors, then the field warnings; both read
				// the rules just stored.
				uiComponentInitialSetup();
				setMandatorySettings();
				break;

			case 0:
				CustomDialog.removeDialog();
				Toast.makeText(getApplicationContext(),
						"Sorry! Unable to connect to server...Try again", 
						Toast.LENGTH_SHORT).show();
				// Case 0 continues into default, which only breaks; a failed rules fetch and a
				// failed update both close the screen.
				finish();
			default:
				break;
			}
		}
	};

	private void updateMembers() {
		// Appends 20 entries to the list. Each call adds another 20, so it is called once, during
		// setup.
		for(int i=0;i<20;i++) {
			mFamilyNumbers.add(""+(i+1));
		}
	}
	
	private final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	public boolean isValidEmailId(String email) {
		if(email == null) {
			return false;
		} else {
			return email.matches(EMAIL_PATTERN);
		}
	}
	
	/**
	 * Shows one row per MenuItem, with its name and, when it has a URL, its image; the row at
	 * itemIndex gets the selector background.
	 */
	class MenuAdapter extends BaseAdapter {
		private ArrayList<MenuItem> mMenuCategory;
		private LayoutInflater mInflater;

		public MenuAdapter(Context context, ArrayList<MenuItem> menuCategory) {
			mInflater = LayoutInflater.from(context);
			mMenuCategory = menuCategory;
		}

		@Override
		public int getCount() {
			return mMenuCategory.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the MenuItem; callers have to look the item up in their
			// own list.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView name;
			ImageView image;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated once and keep their child views in a ViewHolder tag; recycled
			// rows reuse them without calling findViewById again.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_gallery, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.title);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == itemIndex) {
				mSelectedView = convertView;
				mSelectedView.setBackgroundResource(R.drawable.selector);
			}

			holder.name.setText(mMenuCategory.get(position).mMenuItemName);
			// With an image URL, the image is loaded through Home.imageLoader and the title is
			// kept to one line. Without one, the image is hidden and the title is centered in the
			// row.
			if (mMenuCategory.get(position).mMenuItemURL != null) {
				Home.imageLoader.DisplayImage(mMenuCategory.get(position).mMenuItemURL,
						VIPProfileUpdate.this, holder.image);
				holder.name.setSingleLine(true);
				holder.image.setVisibility(View.VISIBLE);
			} else {
				holder.image.setVisibility(View.GONE);
				android.widget.RelativeLayout.LayoutParams layoutParams = new 
                        RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.name.setLayoutParams(layoutParams);
			}

			return convertView;
		}

	}

	/**
	 * Same row pattern as MenuAdapter, using the row_menu_items layout, with no selected-row
	 * highlight.
	 */
	class MenuItemAdapter extends BaseAdapter {
		private ArrayList<MenuItem> mMenuItem = null;
		private LayoutInflater mInflater;

		public MenuItemAdapter(Context context, ArrayList<MenuItem> menuItem) {
			mInflater = LayoutInflater.from(context);
			mMenuItem = menuItem;
		}

		@Override
		public int getCount() {
			return mMenuItem.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView name;
			ImageView image;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_menu_items, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.title);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(mMenuItem.get(position).mMenuItemName);
			// Items with a URL load their image through Home.imageLoader; items without one have
			// the image view hidden.
			if (mMenuItem.get(position).mMenuItemURL != null) {
				Home.imageLoader.DisplayImage(mMenuItem.get(position).mMenuItemURL,
						VIPProfileUpdate.this, holder.image);
				
			} else {
				holder.image.setVisibility(View.GONE);
			}

			return convertView;
		}

	}
}
