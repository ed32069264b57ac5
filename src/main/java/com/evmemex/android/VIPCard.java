/*
 * Displays a member's loyalty card and flips it to show a barcode. onCreate styles the background,
 * wires the bottom tab bar and header buttons, and rearranges the tabs from Splash flags. It then
 * shows a progress dialog and fetches the card details on a worker thread. The worker stores the
 * result in the static mVIPCardDetail and posts message 1 on success or 0 on failure. On the UI
 * thread, mHandler fills the header and attaches a three-row list. The action button uses the
 * touch and isFirstImage flags to switch between the front face (rReward) and the back face
 * (rTwo).
 */
package com.evmemex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.ds.VIPCardDetail;
import android.mur.utility.CONSTANTS;
import android.mur.utility.SOAPManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class VIPCard extends Activity{
	
	
	/**
	 * Static, so every instance shares it; getCardDetails replaces it as a whole on the worker
	 * thread. It starts as an empty instance, so an action-button press before loading finishes
	 * reads the default fields rather than a null reference.
	 */
	public static VIPCardDetail mVIPCardDetail = new VIPCardDetail();
	
	//bottom Menu
	RelativeLayout homeLayout, menuLayout, dealsLayout, vipLayout, moreLayout;
	TextView mCardName, mCardNumber, mCardDate;
	ImageView mCardImage;
	ImageView mHome, mMenu, mMyDeals, mVIP, mMore;
	ImageButton mSettings, mBack, mAction, mValidate, mSubmit, mEnrollNow;
	RelativeLayout rOne, rTwo, rReward;
	/**
	 * True while rReward, the front face, is the face to animate; applyRotation uses it to choose
	 * which layout to rotate.
	 */
	private boolean isFirstImage = true;
	
	/**
	 * Row labels; their count (3) is the adapter's row count, and each index matches a case in
	 * CardAdapter.getView.
	 */
	String[] mVIPList = {"Point Balance", "Stored Value Balance", "Updated: "};
	ArrayList<String> mVIPLists = new ArrayList<String>();
	
	SOAPManager mSoapManager = null;
	
	View mSelectedView = null;		
	
	//adapter
	CardAdapter mCardAdapter = null;
	ListView mItems = null;
	
	/**
	 * True while the back face with the barcode is showing, so the next press of the action button
	 * flips back to the front.
	 */
	boolean touch = false;
 
	CustomDialog mProgressDialog = new CustomDialog();
		  
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_card);
		
		// Order matters: uiComponentInitialSetup reads the tab layouts and mMenu that
		// uiComponentInitialization looks up, and both need the content view set just above.
		backgroundIntialization();
		uiComponentInitialization();
		uiComponentInitialSetup();
		
		// The dialog stays up until mHandler handles message 1 or 0; both cases remove it.
		CustomDialog.showProgressDialog(this, "Loading....please wait.", false);
		// The SOAP call runs off the UI thread, and the result goes back to the UI through
		// mHandler: what 1 means success and what 0 means failure.
		Thread thread = new Thread(new Runnable(){
	           public void run() {
	                 try {
	                	 getCardDetails();
	                	 // Sent only after getCardDetails has returned, so the handler reads the
	                	 // newly assigned mVIPCardDetail.
	                	 mHandler.sendEmptyMessage(1);
	                 } catch (Exception e) {
	                         e.printStackTrace();
	                         mHandler.sendEmptyMessage(0); // Any error
	                 }
	         }
	 });
	 thread.start();
	}
	
	/**
	 * Creates a new SOAPManager on each call and replaces the static detail with the reply for the
	 * CONSTANTS credentials and store id. It rethrows after printing, so run() sends message 0.
	 */
	private void getCardDetails() throws Exception
	{
		try
		{
			SOAPManager mSoapManager = new SOAPManager(this);		
			mVIPCardDetail = mSoapManager.getVIPCardDetails(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID);	
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}		
	}
	
	// need handler for callbacks to the UI thread
	Handler mHandler = new Handler()
	{
		// The Handler is built while the activity is constructed on the main thread, so its
		// messages are handled on the UI thread, where views may be touched.
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 1:
					try
					{ 
						// The dialog is dismissed before binding, so it is already gone if an
						// exception below sends control to the catch block.
						CustomDialog.removeDialog();
						
						mCardName.setText(mVIPCardDetail.mVIPFirstName + " " + mVIPCardDetail.mVIPLastName);
						mCardNumber.setText(mVIPCardDetail.mVIPCardNumber);
						mCardDate.setText("Member Since: "+mVIPCardDetail.mVIPSignUpDate);
		        		// A missing logo hides the image view instead of leaving an empty slot.
		        		if (mVIPCardDetail.mVIPCardLogo == null)
		        			mCardImage.setVisibility(View.GONE);
		        		else
		        			mCardImage.setImageBitmap(mVIPCardDetail.mVIPCardLogo);
		        		
		        		// A value of 1 selects the white divider and 0 the black one; any other
		        		// value keeps the layout's default divider.
		        		if (CONSTANTS.GLOBAL_FONT_COLOR == 1)
		        			mItems.setDivider(VIPCard.this.getResources().getDrawable(R.drawable.w_divider));
		        		else if (CONSTANTS.GLOBAL_FONT_COLOR == 0)
		        			mItems.setDivider(VIPCard.this.getResources().getDrawable(R.drawable.b_divider));		        		
				        
				        // The adapter is attached only after the data arrives, so its rows read
				        // loaded values.
				        mCardAdapter  = new CardAdapter(VIPCard.this);		        		        
				        mItems.setAdapter(mCardAdapter);		        
					}
					catch(Exception e)
					{
						// Any exception while binding closes the screen with the same message as a
						// network failure.
						Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
						finish();
					}
					break;
					
				case 0:
					CustomDialog.removeDialog();
					Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
					finish();
					break;
				default:
					break;
			}
		}		
	};	
	
	//adapter for the card details;
	class CardAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		 
		public CardAdapter(Context context)
		{
			mInflater = LayoutInflater.from(context);			
		}
		
		/**
		 * Always 3 rows, the length of mVIPList, whatever the loaded data holds.
		 */
		public int getCount()
		{
			return (mVIPList.length);
		}	
		/**
		 * Returns the position itself rather than a data object; the row values come straight from
		 * mVIPCardDetail in getView.
		 */
		public Object getItem(int position)
		{
			return position;
		}		
		public long getItemId(int position)
		{
			return position;
		}		
		/**
		 * Recycles convertView through the ViewHolder tag, so findViewById runs only when a row is
		 * first inflated.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;		
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.row_card, null);
			        
			    holder = new ViewHolder();
			    holder.name = (TextView)convertView.findViewById(R.id.title);
			    holder.detail = (TextView)convertView.findViewById(R.id.detail);				    			 
			    convertView.setTag(holder);
			} 
			else
			{
			    // Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder)convertView.getTag();
			}
			// Colors are set on every bind because a recycled row keeps whatever was set on it
			// before.
			if (CONSTANTS.GLOBAL_FONT_COLOR == 1)
			{
				holder.name.setTextColor(Color.WHITE);
				holder.detail.setTextColor(Color.WHITE);
			}
			else if (CONSTANTS.GLOBAL_FONT_COLOR == 0)
			{
				holder.name.setTextColor(Color.BLACK);
				holder.detail.setTextColor(Color.BLACK);
			}
			holder.name.setText(mVIPList[position]);		
			// Position 0 shows the point balance, 1 the stored value balance and 2 the update
			// time, matching the labels in mVIPList; getCount never yields a position past 2.
			switch(position)
			{
				case 0: holder.detail.setText(mVIPCardDetail.mVIPPointBalance);break;
				case 1: holder.detail.setText(mVIPCardDetail.mVIPStoredValueBalance);break;
				case 2: holder.detail.setText(mVIPCardDetail.mDateTime);break;
			}	
			
			return convertView;
		}
		
		class ViewHolder
		{
			TextView name;
			TextView detail;
		}
	}
	
	/**
	 * Sets the background of R.id.menu in order of precedence: an image if mBGType is "i" and a
	 * bitmap exists, a color if mBGType is "c" and the color is valid, otherwise mHomeBG when it
	 * is present.
	 */
	private void backgroundIntialization()
	{
		RelativeLayout mHomeLayout = (RelativeLayout)findViewById(R.id.menu);
		boolean isBGSet = false;
		
		if (mHomeLayout != null)
		{
			//checks which type of bg to be displayed.
			if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("i"))
			{
				if (Splash.mIntialInformation.mBGImage != null)
				{									
					Drawable imgBg = new BitmapDrawable(Splash.mIntialInformation.mBGImage);
					if  (imgBg != null)
					{
						mHomeLayout.setBackgroundDrawable(imgBg);
						isBGSet = true;
					}
				}
			}
			else if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("c"))
			{
				// Only values longer than 3 characters are used, so a 3-character code such as
				// "FFF" falls through to the mHomeBG fallback. "FF0000" becomes "#FF0000";
				// Color.parseColor throws on a format it does not accept.
				if (Splash.mIntialInformation.mBGColor.length() > 3)
				{
					mHomeLayout.setBackgroundColor(Color.parseColor("#"+Splash.mIntialInformation.mBGColor));
					isBGSet = true;
				}
			}
			if (!isBGSet)
			{
				if (Splash.mIntialInformation != null && Splash.mIntialInformation.mHomeBG != null)	
				{
					Drawable newBmp = new BitmapDrawable(Splash.mIntialInformation.mHomeBG);
			        if (newBmp != null)
			        	mHomeLayout.setBackgroundDrawable(newBmp);
				}							        			
			}
		}		
	}
	 
	private void uiComponentInitialization()
	{
		homeLayout = (RelativeLayout)findViewById(R.id.r1);
		menuLayout = (RelativeLayout)findViewById(R.id.r2);
		dealsLayout = (RelativeLayout)findViewById(R.id.r3);
		vipLayout = (RelativeLayout)findViewById(R.id.r4);
		moreLayout = (RelativeLayout)findViewById(R.id.r5);
		
		
		mCardName = (TextView)findViewById(R.id.card_name);
		mCardNumber = (TextView)findViewById(R.id.card_number);
		mCardDate = (TextView)findViewById(R.id.card_date);
		mCardImage = (ImageView)findViewById(R.id.card_image);
		
		rOne = (RelativeLayout)findViewById(R.id.rOne);
        rTwo = (RelativeLayout)findViewById(R.id.rTwo);
        rReward = (RelativeLayout)findViewById(R.id.reward);
        // The back face starts hidden, so the card opens on its front.
        rTwo.setVisibility(View.GONE);
        
		mItems = (ListView)findViewById(R.id.items);		
		
		mHome = (ImageView)findViewById(R.id.bottom_home);
		mHome = (ImageView)findViewById(R.id.bottom_home);
		homeLayout.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), Home.class);
        		// With CLEAR_TOP, if the target activity is already in the task, the activities
        		// above it are finished instead of a new copy being stacked.
        		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);				
			}
		});
		
		mMenu = (ImageView)findViewById(R.id.bottom_menu);
		menuLayout.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), Menu.class);
        		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);				
			}
		});
		
		mMyDeals = (ImageView)findViewById(R.id.bottom_deals);
		dealsLayout.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), Deals.class);
        		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);				
			}
		});
		
		mVIP = (ImageView)findViewById(R.id.bottom_vip);
		// Highlights the VIP tab as the current screen.
		mVIP.setBackgroundResource(R.drawable.btm_bar_vip_hr);
		vipLayout.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), VIPHome.class);
        		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);				
			}
		});
		
		
		mMore = (ImageView)findViewById(R.id.bottom_more);
		moreLayout.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), More.class);
        		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);				
			}
		});
		
		mSettings = (ImageButton)findViewById(R.id.settings);
		mSettings.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), Settings.class);
				mIntent.putExtra("VIA", 104);
				startActivity(mIntent);				
			}
		});
		
		mBack = (ImageButton)findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				finish();	
			}
		});	
		
		mAction = (ImageButton)findViewById(R.id.action);
		if (CONSTANTS.GLOBAL_BUTTON_COLOR == 1)
			mAction.setBackgroundResource(R.drawable.w_press_to_use);
		else if (CONSTANTS.GLOBAL_BUTTON_COLOR == 0)
			mAction.setBackgroundResource(R.drawable.b_press_to_use);
		// Toggles between two states. From the back, it restores the "press to use" art and
		// rotates 0 to -90. From the front, it rotates 0 to 90 and shows the "touch when done"
		// art.
		mAction.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				
				if (touch)
				{
					if (CONSTANTS.GLOBAL_BUTTON_COLOR == 1)
						mAction.setBackgroundResource(R.drawable.w_press_to_use);
					else if (CONSTANTS.GLOBAL_BUTTON_COLOR == 0)
						mAction.setBackgroundResource(R.drawable.b_press_to_use);	
					touch = false; 
					
					applyRotation(0, -90);
					// Equivalent to isFirstImage = !isFirstImage. It runs after applyRotation,
					// which has already passed the old value to the listener.
					isFirstImage = !isFirstImage ? true : false;
				}
				else
				{
		        		
	        		// The flip runs only if the front is current, but the back-face views are
	        		// filled on every press.
	        		if (isFirstImage)
	        		{
	        			applyRotation(0, 90);
	        			isFirstImage = !isFirstImage ? true : false;
	        		}
	        		if (CONSTANTS.GLOBAL_BUTTON_COLOR == 1)
	        			mAction.setBackgroundResource(R.drawable.w_touch_when_done);
					else if (CONSTANTS.GLOBAL_BUTTON_COLOR == 0)
						mAction.setBackgroundResource(R.drawable.b_touch_when_done);
	        		
	        		// Looked up on each press and filled from the current mVIPCardDetail, so the
	        		// back face shows whatever was loaded last.
	        		TextView cardNumber = (TextView)findViewById(R.id.card_number_flip);
					ImageView cardImage = (ImageView)findViewById(R.id.card_image_flip);
					ImageView barCode = (ImageView)findViewById(R.id.barcode);
					TextView scan = (TextView)findViewById(R.id.scan);

					if (CONSTANTS.GLOBAL_FONT_COLOR == 1)
						scan.setTextColor(Color.WHITE);
					else if (CONSTANTS.GLOBAL_FONT_COLOR == 0)
						scan.setTextColor(Color.BLACK);
					cardNumber.setText(mVIPCardDetail.mVIPCardNumber);
	        		cardImage.setImageBitmap(mVIPCardDetail.mVIPCardLogo);
	        		barCode.setImageBitmap(mVIPCardDetail.mBarcodeImage);
					
					touch = true;
				}
			}
		});
		
	}
	
	/**
	 * Each branch gives the visible tabs new params, 100dp wide and chained with RIGHT_OF, so no
	 * gap is left where a tab is GONE. New LayoutParams replace any rules the layout XML gave
	 * those tabs.
	 */
	private void uiComponentInitialSetup()
	{
		if (Splash.mIntialInformation.isMenuEnabled)
		{
			menuLayout.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
		}
		else
		{
			menuLayout.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);
			// 100dp is converted to pixels by the screen density; at density 2.0 that is 200 px,
			// truncated by the int cast.
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int)TypedValue.
					applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, getResources().
					getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeLayout.getId());
			dealsLayout.setLayoutParams(rlps);
			
			rlps = new RelativeLayout.LayoutParams((int)TypedValue.
					applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, getResources().
					getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, dealsLayout.getId());
			vipLayout.setLayoutParams(rlps);
			
			rlps = new RelativeLayout.LayoutParams((int)TypedValue.
					applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, getResources().
					getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, vipLayout.getId());
			moreLayout.setLayoutParams(rlps);
		}
		// If VIP is disabled, menu goes right of home, then deals, vip and more, each right of the
		// previous tab.
		if (Splash.mIntialInformation.isVIPEnabled)
		{
			vipLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			vipLayout.setVisibility(View.GONE);
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int)TypedValue.
					applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, getResources().
					getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeLayout.getId());
			menuLayout.setLayoutParams(rlps);
			
			rlps = new RelativeLayout.LayoutParams((int)TypedValue.
					applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, getResources().
					getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, menuLayout.getId());
			dealsLayout.setLayoutParams(rlps);
			
			rlps = new RelativeLayout.LayoutParams((int)TypedValue.
					applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, getResources().
					getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, dealsLayout.getId());
			vipLayout.setLayoutParams(rlps);
			
			rlps = new RelativeLayout.LayoutParams((int)TypedValue.
					applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, getResources().
					getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, vipLayout.getId());
			moreLayout.setLayoutParams(rlps);
		}	
	}
	
	//3D flip animation
	private void applyRotation(float start, float end) 
	{
		// The pivot is half of rReward's width and half of rTwo's height; a 300 px wide face
		// pivots at x = 150.
		float width = (float) rReward.getWidth()/2;
        float height = (float) rTwo.getHeight()/2;
        FlipAnimation rotation = new FlipAnimation(start, end, width,  height);
        // Runs for 500 ms; fill-after keeps the rotated end state instead of snapping back.
        rotation.setDuration(500);		
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        // DisplayNextView receives isFirstImage as it stands before the caller toggles it, so it
        // knows which face started the turn.
        rotation.setAnimationListener(new DisplayNextView(isFirstImage, rReward, rTwo));
 
        // Rotates whichever face is currently showing: the front while isFirstImage is true,
        // otherwise the back.
        if (isFirstImage)
        	rReward.startAnimation(rotation);
        else
        	rTwo.startAnimation(rotation);
	}	
	
}
