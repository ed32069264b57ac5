package com.evmemex.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The app's one "Loading..." progress dialog, shown and removed from anywhere through the static methods.
 */
public class CustomDialog
{
	private static ProgressDialog mDialog = null;

	public static void showProgressDialog(Context ctx, String message, boolean cancelable)
	{
		removeDialog();
		ProgressDialog dialog = new ProgressDialog(ctx, R.style.MyCustomProgressStyle);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(cancelable);
		dialog.show();
		synchronized (CustomDialog.class)
		{
			mDialog = dialog;
		}
	}

	/**
	 * Dismisses the dialog shown, if any; can be called from any thread.
	 */
	public static void removeDialog()
	{
		final ProgressDialog dialog;
		synchronized (CustomDialog.class)
		{
			dialog = mDialog;
			mDialog = null;
		}
		if(dialog == null)
			return;
		if(Looper.myLooper() == Looper.getMainLooper())
			dismiss(dialog);
		else
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public void run()
				{
					dismiss(dialog);
				}
			});
	}

	private static void dismiss(ProgressDialog dialog)
	{
		if(dialog.isShowing())
			dialog.dismiss();
	}
}
