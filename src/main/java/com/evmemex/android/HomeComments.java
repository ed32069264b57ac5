/*
 * An activity screen where the user types feedback, can attach a photo from the camera or gallery,
 * and sends it with a rating passed in by the launching intent. onCreate builds the SOAP manager
 * and Utils helper, then paints the background, finds views and wires listeners, and finally hides
 * and re-chains the bottom tabs. These steps must run in that order, because the tab layout step
 * uses views found during wiring. A picked image reaches onActivityResult, which stores it in
 * imgBase64; the finish handler reads that field when it posts the feedback on a worker thread.
 * Background and tab choices come from the shared static Splash.mIntialInformation.
 */
package com.evmemex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.utility.CONSTANTS;
import android.mur.utility.SOAPManager;
import android.mur.utility.Utils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class HomeComments extends Activity {
	
	ImageView mImage, mCamera, mHome, mMenu, mMyDeals,mVIP,mMore;
	RelativeLayout homeTab, menuTab, dealsTab,vipTab,moreTab;
	EditText mComments;
	ImageButton mFinish, mCancel;
	String mContactUs;
	
	/**
	 * Request codes passed to startActivityForResult so onActivityResult can tell a gallery pick
	 * from a camera capture.
	 */
	protected static final int SELECT_PICTURE=0;
	protected static final int CAMERA_ACTIVITY=1;
	
	/**
	 * Holds the gallery result, or the camera's target file set before launch, which is the
	 * fallback when the camera returns no data.
	 */
	Uri selectedImageUri = null;
	/**
	 * Base64 of the attached image, sent with the feedback; it keeps its initial value if no image
	 * was loaded.
	 */
	String imgBase64 = "";
	
	SOAPManager mSoapManager = null;
	Utils util = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.comments);
        
        mSoapManager = new SOAPManager(getApplicationContext());
        util = new Utils();
        
        // Background first, then view lookup, then tab setup, which reads the tab fields assigned
        // in uiComponentInitialization.
        backgroundIntialization();
        uiComponentInitialization();
        uiComponentInitialSetup();
	}
	
/**
 * Type "i" uses the bitmap and type "c" uses a hex colour with '#' prepended, so a colour of
 * FF0000 becomes "#FF0000"; anything else falls back to the home background.
 */
private void backgroundIntialization(){
		
		RelativeLayout mHomeLayout = (RelativeLayout)findViewById(R.id.home);
		if(mHomeLayout!=null){
			boolean isBGSet = false;
			if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("i")){
				if(Splash.mIntialInformation.mBGImage != null ){
					Drawable imgBg = new BitmapDrawable(Splash.mIntialInformation.mBGImage);
					if( imgBg != null ){
						mHomeLayout.setBackgroundDrawable(imgBg);
						isBGSet = true;
					}
				}
			}else if(Splash.mIntialInformation.mBGType.equalsIgnoreCase("c")){
				if(Splash.mIntialInformation.mBGColor.length() > 3 ){
					mHomeLayout.setBackgroundColor(Color.parseColor("#"+Splash.mIntialInformation.mBGColor));
					isBGSet = true;
				}
			}
			
			// Reached when the type matched neither branch, the bitmap was null, or the colour
			// string had three or fewer characters.
			if(!isBGSet){
				if(Splash.mIntialInformation != null && Splash.mIntialInformation.mHomeBG != null){
					Drawable newBmp = new BitmapDrawable(Splash.mIntialInformation.mHomeBG);
					if( newBmp != null ){
						mHomeLayout.setBackgroundDrawable(newBmp);
					}
				}
			}
		}
		
	}
	
	private void uiComponentInitialization(){
		
		homeTab = (RelativeLayout) findViewById(R.id.r1);
		menuTab = (RelativeLayout) findViewById(R.id.r2);
		dealsTab = (RelativeLayout) findViewById(R.id.r3);
		vipTab =(RelativeLayout)findViewById(R.id.r4);
		moreTab=(RelativeLayout)findViewById(R.id.r5);
		
		mImage = (ImageView) findViewById(R.id.image);
		mComments = (EditText) findViewById(R.id.comment);
		
		mHome = (ImageView)findViewById(R.id.bottom_home);
		mHome.setBackgroundResource(R.drawable.btm_bar_home_hr);
		homeTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), Home.class);
				// CLEAR_TOP finishes any activities above an existing instance of the target in
				// the task, so tab hopping does not keep stacking screens.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		mMenu = (ImageView)findViewById(R.id.bottom_menu);
		menuTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		mMyDeals = (ImageView)findViewById(R.id.bottom_deals);
		dealsTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		mVIP = (ImageView)findViewById(R.id.bottom_vip);
		vipTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The VIP tab opens one of two screens depending on whether VIP access is already
				// validated.
				if(Splash.mIntialInformation.isVIPValidated){
					Intent mIntent = new Intent(getApplicationContext(), VIPHome.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}else{
					Intent mIntent = new Intent(getApplicationContext(), VIP.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
					}
			}
		});
		
		mMore = (ImageView)findViewById(R.id.bottom_more);
		moreTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		
		mFinish = (ImageButton)findViewById(R.id.finish);
		mFinish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty text is rejected with a toast and nothing is sent.
				if(mComments.getText().toString().length() > 0){
					// The rating defaults to "0" when the intent has no extras or no "Ratings"
					// key.
					String ratings = "0";
					Bundle extras = getIntent().getExtras();
					if(extras != null && extras.containsKey("Ratings"))
						ratings = extras.getString("Ratings");
					
					// Rating and text are captured at tap time into finals so the worker Runnable
					// can use them.
					final String rating = ratings;
					final String comment = mComments.getText().toString();
					// The post runs on a worker thread, and the result is handed back through
					// runOnUiThread because dialogs and toasts must be created on the UI thread.
					new Thread(new Runnable() {
						public void run() {
							// imgBase64 is read here when the thread runs, so it carries whatever
							// image was loaded last.
							final boolean result = mSoapManager.postCheckinFeedback(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID, rating, comment, imgBase64);
							runOnUiThread(new Runnable() {
								public void run() {
									if(result){
										// The success dialog is not cancelable, so only its Yes
										// button closes it, and that also finishes this activity.
										final Dialog dialog = new Dialog(HomeComments.this,android.R.style.Theme_Translucent_NoTitleBar);
										dialog.setContentView(R.layout.alert_dialog);
										dialog.setCancelable(false);
						
										TextView title = (TextView) dialog.findViewById(R.id.tvTitle);
										TextView message = (TextView) dialog.findViewById(R.id.tvMessage);
										Button mNo = (Button) dialog.findViewById(R.id.btnNo);
										Button mYes = (Button) dialog.findViewById(R.id.btnYes);
										// Only one button is kept, turning the two-button layout
										// into a plain acknowledgement.
										mNo.setVisibility(View.GONE);
										mYes.setOnClickListener(new OnClickListener() {
							
											@Override
											public void onClick(View view) {
												dialog.dismiss();
												finish();
											}
										});
						
										title.setText("THANK YOU!");
										message.setGravity(Gravity.CENTER);
										message.setText("Your feedback was delivered.");
										dialog.show();
									}else{
										// A false result shows a retry toast and leaves the screen
										// open with the text intact.
										Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					}).start();
				}else{
					Toast.makeText(getApplicationContext(), "Please write something for the feedback", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		mCancel = (ImageButton)findViewById(R.id.cancel);
		mCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		mCamera = (ImageView)findViewById(R.id.camera);
		
		mCamera.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Small chooser dialog offering camera or gallery as the image source.
				final Dialog mDialog = new Dialog(HomeComments.this);
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = getLayoutInflater();
			   	View layout = inflater.inflate(R.layout.alertcamera, null);
			   	mDialog.setContentView(layout);
			   	mDialog.setTitle("Select an option");
			   	Button btnCamera = (Button)layout.findViewById(R.id.btnCamera);
			   	Button btnGallery = (Button)layout.findViewById(R.id.btnGallery);
			   	
			   	btnCamera.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The capture file is named by the current time in milliseconds in the
						// external storage root, for example 1234567890123.jpg.
						File file = new File(Environment.getExternalStorageDirectory(), String.valueOf(System.currentTimeMillis()) + ".jpg");
						// The URI is stored before launching because the camera writes to
						// EXTRA_OUTPUT and may then return a null intent.
						selectedImageUri = Uri.fromFile(file);
					    mIntent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImageUri);
						startActivityForResult(mIntent, CAMERA_ACTIVITY);
					}
				});
				
			   	btnGallery.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						// A chooser wraps ACTION_GET_CONTENT so the user picks which app supplies
						// the image.
						startActivityForResult(Intent.createChooser(intent,"Select Picture"), SELECT_PICTURE);
					}
				});
			   	
			   	// swallow the search key while the picker dialog is shown
			   	mDialog.setOnKeyListener(new OnKeyListener() {
					 @Override
					 public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						 boolean result;
						 switch (keyCode) {
						 case KeyEvent.KEYCODE_SEARCH:
							 result = true;
							 break;

						 default:
							 result = false;
							 break;
						 }
						 return result;
					 }
				});
			   	// The dialog's own buttons dismiss it before starting the picker activity.
			   	mDialog.show();
			}
		});
	}
	
	// hides disabled tabs and lays the remaining ones out side by side
	private void uiComponentInitialSetup() {
		// With the menu off, deals, VIP and more are chained right of home so no gap is left where
		// the menu tab was.
		if(Splash.mIntialInformation.isMenuEnabled){
			menuTab.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
			
		}else{
			menuTab.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);
			
			// Each tab is 100dp wide, converted to pixels for the screen; at a density of 2.0 this
			// gives 200 px.
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
	                TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeTab.getId());
			dealsTab.setLayoutParams(rlps);
			
			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
	                TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, dealsTab.getId());
			vipTab.setLayoutParams(rlps1);
			
			RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
	                TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, vipTab.getId());
			moreTab.setLayoutParams(rlps2);
		}
		
		// With VIP off, the whole row from home to more is re-chained; this runs after the menu
		// block and overrides the deals and VIP params it set.
		if(Splash.mIntialInformation.isVIPEnabled){
			vipTab.setVisibility(View.VISIBLE);
		}else{
			
			vipTab.setVisibility(View.GONE);
			
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
	                TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT);
			rlps.addRule(RelativeLayout.RIGHT_OF, homeTab.getId());
			menuTab.setLayoutParams(rlps);
			
			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
	                TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT);
			rlps1.addRule(RelativeLayout.RIGHT_OF, menuTab.getId());
			dealsTab.setLayoutParams(rlps1);
			
			RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
	                TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT);
			rlps2.addRule(RelativeLayout.RIGHT_OF, dealsTab.getId());
			vipTab.setLayoutParams(rlps2);
			
			RelativeLayout.LayoutParams rlps3 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
	                TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT);
			rlps3.addRule(RelativeLayout.RIGHT_OF, vipTab.getId());
			moreTab.setLayoutParams(rlps3);
		}
		
	}

	/**
	 * Only RESULT_OK is handled; on cancel the preview and imgBase64 keep their previous values.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    try {		
			if (resultCode == RESULT_OK) {
				// FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
				mImage.setScaleType(ScaleType.FIT_XY);
				if(requestCode == SELECT_PICTURE){
					// For a gallery pick, the chosen content URI arrives in the result intent's
					// data.
					selectedImageUri = data.getData();
					
					if (selectedImageUri != null) {
						mImage.setImageURI(selectedImageUri);
					}
					imgBase64 = util.getBase64FromImageUri(selectedImageUri, HomeComments.this);
			    }else if(requestCode == CAMERA_ACTIVITY){
			    	// A non-null intent means the camera returned a thumbnail bitmap under the
			    	// "data" extra; otherwise the full image is read from the file URI saved
			    	// before launch.
			    	if(data != null){
			    		Bitmap bm = (Bitmap)data.getExtras().get("data");
			    		mImage.setImageBitmap(bm);
			    		// The thumbnail is encoded directly, so its size is that of the thumbnail,
			    		// not the full photo.
			    		imgBase64 = util.getBase64FromBitmap(bm);
			    	}else{
			    		if (selectedImageUri != null) {
							mImage.setImageURI(selectedImageUri);
							// imgBase64 is assigned after the preview, so a failed encode leaves
							// its earlier value in place.
							imgBase64 = util.getBase64FromImageUri(selectedImageUri, HomeComments.this);
						}
			    	}
			    	
			    } 
			}
		} catch (Exception e) {
			// failures while loading the picked image are ignored
		}
	}

	/**
	 * Looks up the DATA column for the URI and returns its value from the first row; managedQuery
	 * ties the cursor to this activity's lifecycle.
	 */
	public String getPath(Uri uri) {
	    String[] projection = { MediaStore.Images.Media.DATA };
	    Cursor cursor = managedQuery(uri, projection, null, null, null);
	    // getColumnIndexOrThrow raises IllegalArgumentException if the provider has no DATA
	    // column.
	    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    cursor.moveToFirst();
	    return cursor.getString(column_index);
	}
}
