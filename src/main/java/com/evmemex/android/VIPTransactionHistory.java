package com.evmemex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.mur.utility.CONSTANTS;
import android.mur.utility.SOAPManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

// The VIP member's transactions (VIPAccount's history button)
public class VIPTransactionHistory extends Activity
{
	int mVia = 104;
	RelativeLayout homeTab, menuTab, dealsTab, vipTab, moreTab;
	ImageView mHome, mMenu, mMyDeals, mVIP, mMore;
	ImageButton mSettings, mBack;
	ListView mItems;
	TextView mNotFound;

	ArrayList<android.mur.ds.VIPTransactionHistory> mTransactions = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_transaction_history);

		backgroundIntialization();
		uiComponentInitialization();
		uiComponentInitialSetup();

		mItems = (ListView) findViewById(R.id.items);
		mNotFound = (TextView) findViewById(R.id.not_found);
		if (CONSTANTS.GLOBAL_FONT_COLOR == 1)
		{
			mItems.setDivider(getResources().getDrawable(R.drawable.w_divider));
			mNotFound.setTextColor(Color.WHITE);
		}
		else if (CONSTANTS.GLOBAL_FONT_COLOR == 0)
		{
			mItems.setDivider(getResources().getDrawable(R.drawable.b_divider));
			mNotFound.setTextColor(Color.BLACK);
		}

		CustomDialog.showProgressDialog(this, "Loading....please wait.", false);
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					SOAPManager mSoapManager = new SOAPManager(VIPTransactionHistory.this);
					mTransactions = mSoapManager.getVIPTransactionHistroy(CONSTANTS.UID, CONSTANTS.PWD, CONSTANTS.STORE_ID);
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

			if (msg.what == 1)
			{
				mItems.setAdapter(new TransactionAdapter(VIPTransactionHistory.this));
				if (mTransactions.size() == 0)
				{
					mItems.setVisibility(View.GONE);
					mNotFound.setVisibility(View.VISIBLE);
				}
				else
				{
					mItems.setVisibility(View.VISIBLE);
					mNotFound.setVisibility(View.GONE);
				}
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Sorry! Unable to connect to server...Try again", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	};

	class TransactionAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		public TransactionAdapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
		}

		public int getCount()
		{
			return mTransactions.size();
		}

		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.row_account, null);

				holder = new ViewHolder();
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.amount = (TextView) convertView.findViewById(R.id.amount);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.epoint = (TextView) convertView.findViewById(R.id.epoint);
				holder.bpoint = (TextView) convertView.findViewById(R.id.bpoint);

				holder.ttime = (TextView) convertView.findViewById(R.id.ttime);
				holder.tamount = (TextView) convertView.findViewById(R.id.tamount);
				holder.ttype = (TextView) convertView.findViewById(R.id.ttype);
				holder.tepoint = (TextView) convertView.findViewById(R.id.tepoint);
				holder.tbpoint = (TextView) convertView.findViewById(R.id.tbpoint);

				holder.ttime.setText("Time: ");
				holder.tamount.setText("Amount: ");
				holder.ttype.setText("Type: ");
				holder.tepoint.setText("Points Earned: ");
				holder.tbpoint.setText("Point Balance: ");

				int color = (CONSTANTS.GLOBAL_FONT_COLOR == 1) ? Color.WHITE : Color.BLACK;
				TextView[] texts = { holder.time, holder.amount, holder.type, holder.epoint, holder.bpoint,
						holder.ttime, holder.tamount, holder.ttype, holder.tepoint, holder.tbpoint };
				for (TextView text : texts)
				{
					text.setTextColor(color);
				}

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			android.mur.ds.VIPTransactionHistory transaction = mTransactions.get(position);
			holder.time.setText(transaction.mTime);
			holder.amount.setText(transaction.mAmount);
			holder.type.setText(transaction.mType);
			holder.epoint.setText(transaction.mPointsEarned);
			holder.bpoint.setText(transaction.mPointBalance);

			return convertView;
		}

		class ViewHolder
		{
			TextView time, amount, type, epoint, bpoint;
			TextView ttime, tamount, ttype, tepoint, tbpoint;
		}
	}

	private void backgroundIntialization()
	{
		RelativeLayout mHomeLayout = (RelativeLayout) findViewById(R.id.menu);
		if (mHomeLayout != null)
		{
			boolean isBGSet = false;
			if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("i"))
			{
				if (Splash.mIntialInformation.mBGImage != null)
				{
					Drawable imgBg = new BitmapDrawable(Splash.mIntialInformation.mBGImage);
					mHomeLayout.setBackgroundDrawable(imgBg);
					isBGSet = true;
				}
			}
			else if (Splash.mIntialInformation.mBGType.equalsIgnoreCase("c"))
			{
				if (Splash.mIntialInformation.mBGColor.length() > 3)
				{
					mHomeLayout.setBackgroundColor(Color.parseColor("#" + Splash.mIntialInformation.mBGColor));
					isBGSet = true;
				}
			}

			if (!isBGSet && Splash.mIntialInformation.mHomeBG != null)
			{
				Drawable newBmp = new BitmapDrawable(Splash.mIntialInformation.mHomeBG);
				mHomeLayout.setBackgroundDrawable(newBmp);
			}
		}
	}

	private void uiComponentInitialization()
	{
		homeTab = (RelativeLayout) findViewById(R.id.r1);
		menuTab = (RelativeLayout) findViewById(R.id.r2);
		dealsTab = (RelativeLayout) findViewById(R.id.r3);
		vipTab = (RelativeLayout) findViewById(R.id.r4);
		moreTab = (RelativeLayout) findViewById(R.id.r5);

		mHome = (ImageView) findViewById(R.id.bottom_home);
		if (mVia == 101)
			mHome.setBackgroundResource(R.drawable.btm_bar_home_hr);
		homeTab.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent mIntent = new Intent(getApplicationContext(), Home.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMenu = (ImageView) findViewById(R.id.bottom_menu);
		if (mVia == 102)
			mMenu.setBackgroundResource(R.drawable.btm_bar_menu_hr);
		menuTab.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent mIntent = new Intent(getApplicationContext(), Menu.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMyDeals = (ImageView) findViewById(R.id.bottom_deals);
		if (mVia == 103)
			mMyDeals.setBackgroundResource(R.drawable.btm_bar_deals_hr);
		dealsTab.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent mIntent = new Intent(getApplicationContext(), Deals.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mVIP = (ImageView) findViewById(R.id.bottom_vip);
		if (mVia == 104)
			mVIP.setBackgroundResource(R.drawable.btm_bar_vip_hr);
		vipTab.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent mIntent = null;
				if (Splash.mIntialInformation.isVIPValidated)
					mIntent = new Intent(getApplicationContext(), VIPHome.class);
				else
					mIntent = new Intent(getApplicationContext(), VIP.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mMore = (ImageView) findViewById(R.id.bottom_more);
		if (mVia == 105)
			mMore.setBackgroundResource(R.drawable.btm_bar_more_hr);
		moreTab.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent mIntent = new Intent(getApplicationContext(), More.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});

		mSettings = (ImageButton) findViewById(R.id.settings);
		mSettings.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent mIntent = new Intent(getApplicationContext(), Settings.class);
				mIntent.putExtra("VIA", mVia);
				startActivity(mIntent);
			}
		});

		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});

		TextView mMenuText = (TextView) findViewById(R.id.menu_text);
		mMenuText.setText(Splash.mIntialInformation.mOverallMenuName);
	}

	private void uiComponentInitialSetup()
	{
		if (Splash.mIntialInformation.isMenuEnabled)
		{
			menuTab.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.VISIBLE);
		}
		else
		{
			menuTab.setVisibility(View.GONE);
			mMenu.setVisibility(View.GONE);

			dealsTab.setLayoutParams(tabParams(homeTab));
			vipTab.setLayoutParams(tabParams(dealsTab));
			moreTab.setLayoutParams(tabParams(vipTab));
		}

		if (Splash.mIntialInformation.isVIPEnabled)
		{
			vipTab.setVisibility(View.VISIBLE);
		}
		else
		{
			vipTab.setVisibility(View.GONE);

			menuTab.setLayoutParams(tabParams(homeTab));
			dealsTab.setLayoutParams(tabParams(menuTab));
			vipTab.setLayoutParams(tabParams(dealsTab));
			moreTab.setLayoutParams(tabParams(vipTab));
		}
	}

	// 100dip wide tab placed right of the given one
	private RelativeLayout.LayoutParams tabParams(RelativeLayout leftTab)
	{
		RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()), RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlps.addRule(RelativeLayout.RIGHT_OF, leftTab.getId());
		return rlps;
	}
}
