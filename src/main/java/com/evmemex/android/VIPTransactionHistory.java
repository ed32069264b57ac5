/*
 * Lists the VIP member's transactions for the current store, fetched from the web service on a
 * worker thread. onCreate themes the views, shows a progress dialog and starts the thread, which
 * fills mTransactions and posts 1, or posts 0 on any exception. mHandler then removes the dialog
 * and either attaches TransactionAdapter and shows the list or the not-found text, or shows a
 * toast and closes. The adapter reads mTransactions directly, so it is created only after the
 * fetch has filled it.
 */
package com.evmemex.android;

import android.content.Context;
import android.graphics.Color;
import android.mur.utility.CONSTANTS;
import android.mur.utility.SOAPManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

// The VIP member's transactions (VIPAccount's history button)
public class VIPTransactionHistory extends BaseScreen
{
	ListView mItems;
	TextView mNotFound;

	/**
	 * Null until the worker thread sets it; the handler and adapter read it only after message 1.
	 */
	ArrayList<android.mur.ds.VIPTransactionHistory> mTransactions = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_transaction_history);

		setUpScreen(104);

		mItems = (ListView) findViewById(R.id.items);
		mNotFound = (TextView) findViewById(R.id.not_found);
		// Font colour 1 picks the white divider and text, 0 the black ones; other values keep the
		// layout's.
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
					// Uses the stored credentials and store id. A thrown exception marks failure;
					// an empty list does not.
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

			// On success the adapter is set even for an empty list, and the list size then decides
			// whether the list or the not-found text is visible.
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
				// Closing on failure returns the user to the previous screen instead of leaving an
				// empty list.
				finish();
			}
		}
	};

	/**
	 * Binds each transaction to a row_account view with five value fields and five fixed caption
	 * labels.
	 */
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
			// Returns the position itself rather than the transaction; code that needs the data
			// indexes mTransactions.
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// A row is inflated and set up only when there is no recycled view. Recycled rows keep
			// their captions and colours, so only the values are set below.
			if (convertView == null)
			{
				// Inflated with a null parent, so the layout params on the row's XML root are not
				// applied.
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

				// Unlike the screen setup above, any value other than 1 gives black here.
				int color = (CONSTANTS.GLOBAL_FONT_COLOR == 1) ? Color.WHITE : Color.BLACK;
				TextView[] texts = { holder.time, holder.amount, holder.type, holder.epoint, holder.bpoint,
						holder.ttime, holder.tamount, holder.ttype, holder.tepoint, holder.tbpoint };
				for (TextView text : texts)
				{
					text.setTextColor(color);
				}

				// The holder is stored on the row so a recycled view skips the findViewById calls.
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// Values are set on every call, for new and recycled rows alike, so a reused row never
			// shows another transaction's data.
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
}
