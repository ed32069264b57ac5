package android.mur.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.evmemex.android.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Utils
{
	// The US states as last read by readUSStatesData, by spinner position
	public static ArrayList<String> US_STATES = new ArrayList<String>();

	/**
	 * Reads the raw resource us_state: one state a line, the first line being the
	 * "Select" entry. Fills US_STATES with the same list.
	 */
	public static ArrayList<String> readUSStatesData(Resources res)
	{
		ArrayList<String> states = new ArrayList<String>();
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(res.openRawResource(R.raw.us_state), "UTF-8"));
			String line;
			while((line = reader.readLine()) != null)
			{
				line = line.trim();
				if(line.length() > 0)
					states.add(line);
			}
			reader.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		US_STATES = states;
		return states;
	}

	/**
	 * The picture behind a content or file Uri, as base64 of a JPEG.
	 */
	public String getBase64FromImageUri(Uri uri, Context context) throws FileNotFoundException
	{
		InputStream in = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		try
		{
			in.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return getBase64FromBitmap(bitmap);
	}

	/**
	 * The bitmap as base64 of a JPEG.
	 */
	public String getBase64FromBitmap(Bitmap bitmap)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
