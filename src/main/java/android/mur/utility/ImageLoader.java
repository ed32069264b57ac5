/*
 * Shows a picture from a URL in an ImageView. A cached picture is shown at once; otherwise the
 * view gets a blank placeholder and a new thread downloads the picture, caches it, and sets it on
 * the UI thread. Both maps are synchronized because worker threads and the UI thread share them.
 */
package android.mur.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.evmemex.android.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads pictures from their URLs on a worker thread and keeps them in memory.
 */
public class ImageLoader
{
	/**
	 * Entries are never removed, so the cache grows by one bitmap per distinct URL.
	 */
	private Map<String, Bitmap> mCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	// the URL each ImageView waits for (list rows reuse their ImageViews)
	private Map<ImageView, String> mImageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context)
	{
		// pictures are kept in memory only
	}

	public void DisplayImage(final String url, final Activity activity, final ImageView imageView)
	{
		// Recorded before the cache check, so a download for a URL this view no longer wants is
		// dropped at the check below.
		mImageViews.put(imageView, url);
		Bitmap bitmap = mCache.get(url);
		if(bitmap != null)
		{
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.blank);
		new Thread(new Runnable()
		{
			public void run()
			{
				final Bitmap loaded = getBitmap(url);
				// A failed download is not cached, so the next call for the URL tries again.
				if(loaded == null)
					return;
				mCache.put(url, loaded);
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						if(url.equals(mImageViews.get(imageView)))
							imageView.setImageBitmap(loaded);
					}
				});
			}
		}).start();
	}

	private Bitmap getBitmap(String url)
	{
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// 30000 ms, that is 30 seconds, for connecting and again for reading.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			try (InputStream is = conn.getInputStream())
			{
				// decodeStream returns null when the data is not an image.
				return BitmapFactory.decodeStream(is);
			}
			finally
			{
				conn.disconnect();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
