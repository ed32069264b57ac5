/*
 * Activity that shows a web page in a WebView and surrounds it with the app's shared header and
 * bottom navigation bar. It reads its background, feature flags and labels from the shared
 * Splash.mIntialInformation object. onCreate sets the background, finds the views and wires their
 * click handlers, and then hides or re-chains bottom-bar items. Because the last step uses fields
 * assigned in the click-wiring step, the order of these calls matters. A background thread then
 * requests like-us data through SOAPManager. LikeWebviewClient returns the WebView to one fixed
 * page whenever another page finishes loading.
 */
package com.evmemex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.ds.MenuType;
import android.mur.utility.CONSTANTS;
import android.mur.utility.SOAPManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class HomeLikeUs extends Activity {

	ImageView mMenu, mHome, mMyDeals, mVIP, mMore;
	RelativeLayout homeLayout, menuLayout, dealsLayout, vipLayout, moreLayout;
	ImageButton mSettings, mInfo, mBack;
    WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.like_us);
		backgroundIntialization();
		uiComponentInitialization();
		// Must run after uiComponentInitialization, because it reads menuLayout, mMenu, vipLayout
		// and the other fields assigned there; calling it earlier would hit null fields.
		uiComponentInitialSetup();
		SOAPManager mSoapManager = new SOAPManager(this);

		// The SOAP request runs off the main thread because Android rejects network calls on the
		// UI thread. Exceptions are only printed, so a failed request leaves the screen as it is.
		new Thread(new Runnable() {
			public void run() {
				try {
					mSoapManager.getLikeUsInfo(CONSTANTS.UID, CONSTANTS.PWD,
							CONSTANTS.STORE_ID);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void backgroundIntialization() {
		RelativeLayout mHomeLayout;

		// The background goes on the view with id menu; if the layout has no such view, this
		// method does nothing.
		mHomeLayout = (RelativeLayout) findViewById(R.id.menu);

		if (mHomeLayout != null) {
			boolean isBGSet = false;
			// mBGType chooses the source, compared without regard to case: "i" uses mBGImage and
			// "c" uses mBGColor. Any other value goes straight to the mHomeBG fallback below.
			if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("i")) {
				if (Splash.mIntialInformation.mBGImage != null) {
					Drawable imgBg = new BitmapDrawable(
							Splash.mIntialInformation.mBGImage);
					if (imgBg != null) {
						mHomeLayout.setBackgroundDrawable(imgBg);
						isBGSet = true;
					}
				}
			} else if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("c")) {
				// The stored color has no leading "#", so one is added before parsing; for example
				// "FF8800" becomes "#FF8800". Color.parseColor throws IllegalArgumentException for
				// strings that are not #RRGGBB or #AARRGGBB. Strings of three characters or fewer
				// skip this branch.
				if (Splash.mIntialInformation.mBGColor.length() > 3) {
					mHomeLayout.setBackgroundColor(Color
							.parseColor("#" + Splash.mIntialInformation.mBGColor));
					isBGSet = true;
				}
			}
			// Fallback for when neither branch set a background, such as type "i" with a null
			// mBGImage or a color of "FFF". In that case mHomeBG is used if present.
			if (!isBGSet) {

				if (Splash.mIntialInformation != null) {
					if (Splash.mIntialInformation.mHomeBG != null) {
						Drawable newBmp = new BitmapDrawable(
								Splash.mIntialInformation.mHomeBG);
						if (newBmp != null) {
							mHomeLayout.setBackgroundDrawable(newBmp);
						}
					}
				}
			}
		}
	}

	private void uiComponentInitialization() {
		homeLayout = (RelativeLayout) findViewById(R.id.r1);
		menuLayout = (RelativeLayout) findViewById(R.id.r2);
		dealsLayout = (RelativeLayout) findViewById(R.id.r3);
		vipLayout = (RelativeLayout) findViewById(R.id.r4);
		moreLayout = (RelativeLayout) findViewById(R.id.r5);

        mWebView = (WebView)findViewById(R.id.webview); 
        // The custom client keeps page loads inside this WebView and applies its rule that sends
        // the view back to the fixed page.
        mWebView.setWebViewClient(new LikeWebviewClient());
        mWebView.loadUrl("http://www.facebook.com/connect/connect_to_external_page_widget_loggedin.php ");
        
		mHome = (ImageView) findViewById(R.id.bottom_home);
		mHome.setBackgroundResource(R.drawable.btm_bar_home_hr);

		homeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing Home in the
				// task instead of stacking a new copy. The other bottom-bar tabs below use the
				// same flag for their targets.
				Intent mIntent = new Intent(getApplicationContext(),
						Home.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMenu = (ImageView) findViewById(R.id.bottom_menu);

		menuLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),
						Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMyDeals = (ImageView) findViewById(R.id.bottom_deals);

		dealsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),
						Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mVIP = (ImageView) findViewById(R.id.bottom_vip);

		vipLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The VIP tab opens VIPHome once VIP is validated; otherwise it opens VIP.
				if (Splash.mIntialInformation.isVIPValidated) {
					Intent mIntent = new Intent(getApplicationContext(),
							VIPHome.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				} else {
					Intent mIntent = new Intent(getApplicationContext(),
							VIP.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}
			}
		});

		mMore = (ImageView) findViewById(R.id.bottom_more);

		moreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),
						More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mSettings = (ImageButton) findViewById(R.id.settings);

		mSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),
						Settings.class);
				// Settings and Locations are started without CLEAR_TOP, so they open on top of
				// this screen. The extras tell them how they were reached and what to show.
				mIntent.putExtra("VIA", 101);
				startActivity(mIntent);
			}
		});

		mInfo = (ImageButton) findViewById(R.id.change_location);

		mInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(getApplicationContext(),
						Locations.class);
				mIntent.putExtra("TITLE", "Store Info");
				mIntent.putExtra("SHOWINFO", "Store");
				mIntent.putExtra("VIA", 101);
				startActivity(mIntent);
			}
		});

		mBack = (ImageButton) findViewById(R.id.back);

		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Back just closes this activity and returns to whatever activity is below it in
				// the task.
				finish();
			}
		});
	}

	private void uiComponentInitialSetup() {

		// When the menu tab is hidden, each remaining item is placed right of the previous one:
		// deals after home, vip after deals, more after vip. This closes the gap the menu left.
		// Each item is 100dp wide, converted to pixels with the screen density; at density 2.0
		// that is 200px.
		if (Splash.mIntialInformation.isMenuEnabled) {
			menuLayout.setVisibility(RelativeLayout.VISIBLE);
			mMenu.setVisibility(ImageView.VISIBLE);
		} else {
			menuLayout.setVisibility(RelativeLayout.GONE);
			mMenu.setVisibility(ImageView.GONE);

			// Re-chain the remaining bottom bar items to close the gap
			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			rlps.addRule(RelativeLayout.RIGHT_OF, homeLayout.getId());
			dealsLayout.setLayoutParams(rlps);

			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			rlps1.addRule(RelativeLayout.RIGHT_OF, dealsLayout.getId());
			vipLayout.setLayoutParams(rlps1);

			RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			rlps2.addRule(RelativeLayout.RIGHT_OF, vipLayout.getId());
			moreLayout.setLayoutParams(rlps2);
		}

		// When VIP is hidden, the chain becomes home, menu, deals, vip, more. If both flags are
		// off, this block runs after the menu block and its layout params replace the ones set
		// there for deals, vip and more.
		if (Splash.mIntialInformation.isVIPEnabled) {
			vipLayout.setVisibility(RelativeLayout.VISIBLE);
		} else {
			vipLayout.setVisibility(RelativeLayout.GONE);

			RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			rlps.addRule(RelativeLayout.RIGHT_OF, homeLayout.getId());
			menuLayout.setLayoutParams(rlps);

			RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			rlps1.addRule(RelativeLayout.RIGHT_OF, menuLayout.getId());
			dealsLayout.setLayoutParams(rlps1);

			RelativeLayout.LayoutParams rlps2 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			rlps2.addRule(RelativeLayout.RIGHT_OF, dealsLayout.getId());
			vipLayout.setLayoutParams(rlps2);

			RelativeLayout.LayoutParams rlps3 = new RelativeLayout.LayoutParams(
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							100, getResources().getDisplayMetrics()),
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			rlps3.addRule(RelativeLayout.RIGHT_OF, vipLayout.getId());
			moreLayout.setLayoutParams(rlps3);
		}

		// The menu tab's label comes from the shared initial information rather than a fixed
		// string.
		TextView mMenuText = (TextView) findViewById(R.id.menu_text);
		mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);
	}

    /**
     * Adapter that turns a list of MenuType into rows showing each item's name and, when it has a
     * URL, its image loaded through Home.imageLoader.
     */
    class MenuAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private ArrayList<MenuType> mMenuType;

        public MenuAdapter(Context context, ArrayList<MenuType> menuType) {
            mInflater = LayoutInflater.from(context);
            mMenuType = menuType;
        }

        @Override
        public int getCount() {
            return mMenuType.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the MenuType at that position.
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
            // Rows are recycled: a new row is inflated and its child views cached in a ViewHolder
            // tag only when no recycled view is given. Later binds reuse the cached views without
            // calling findViewById again.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_menu, null);
                holder = new ViewHolder();
                
               holder.name = (TextView) convertView.findViewById(R.id.title);
               holder.image = (ImageView) convertView.findViewById(R.id.image);

               convertView.setTag(holder);
            } else {
               holder = (ViewHolder) convertView.getTag();
             }

            holder.name.setText(mMenuType.get(position).mMenuName);
            
            // The image is requested only when a URL exists; otherwise nothing is loaded into the
            // image view.
            if (mMenuType.get(position).mMenuImageURL != null) {
            	Home.imageLoader.DisplayImage(mMenuType.get(position).mMenuImageURL, HomeLikeUs.this, holder.image);
           }

            return convertView;
        }
    }
    /**
     * WebViewClient that pins the WebView to the fixed widget page.
     */
    private class LikeWebviewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
               // Any finished page whose URL lacks the widget prefix triggers a reload of the
               // widget page, which undoes navigation away from it. When the widget page itself
               // finishes, it passes this check, so the reload does not repeat forever.
               if (!url.startsWith("http://www.facebook.com/connect/connect_to_external_page_widget_loggedin.php"))
                   view.loadUrl("http://www.facebook.com/connect/connect_to_external_page_widget_loggedin.php");
             super.onPageFinished(view, url);
        }
    }
}
