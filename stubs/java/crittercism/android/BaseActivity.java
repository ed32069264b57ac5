/*
 * Stand-in for part of the Crittercism Android SDK (crittercism.android), not the real SDK:
 * the forum screen's base. onCreate lays out the subclass's header (createLayout), a hidden list
 * (id 41) and a progress bar (id 48), then loads the forum's entries of the intent's feedback type
 * ("question" unless EXTRA_FEEDBACK_TYPE says "idea") from the Crittercism service on a worker
 * thread and hands them to onFeedbackLoaded on the UI thread (an empty Vector and the exception
 * when the load fails). askNewQuestion posts a new entry the same way and hands it over likewise.
 */
package crittercism.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.crittercism.app.Crittercism;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseActivity extends Activity
{
	public static final String EXTRA_FEEDBACK_TYPE = "com.crittercism.feedbackType";

	protected int currentPage = 1;
	protected String feedbackType = "question";
	protected Thread pendingLoad = null;
	protected boolean pendingFullReset = true;
	protected Vector feedbackItems = new Vector();
	protected Vector feedbackItemsByPopularity = new Vector();
	protected Vector feedbackItemsByLatest = new Vector();
	private String constraint = "";

	/** The header shown above the list; its view must have an id. */
	protected abstract View createLayout();

	/** New entries (FeedbackEntry) from the service, or an empty Vector and the load's exception. */
	protected abstract void onFeedbackLoaded(Vector feedbackVector, Exception e);

	protected abstract void refreshList(boolean fullReset);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getIntent().getStringExtra(EXTRA_FEEDBACK_TYPE) != null)
			feedbackType = getIntent().getStringExtra(EXTRA_FEEDBACK_TYPE);

		RelativeLayout root = new RelativeLayout(this);
		View header = createLayout();
		root.addView(header);

		ListView list = new ListView(this);
		list.setId(41);
		list.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		listParams.addRule(RelativeLayout.BELOW, header.getId());
		root.addView(list, listParams);

		ProgressBar progress = new ProgressBar(this);
		progress.setId(48);
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		root.addView(progress, progressParams);

		setContentView(root);
		loadFeedback();
	}

	/** GET <base>/feedback/list/<appId>?type=<feedbackType>: {"feedback":[entry, ...]}. */
	private void loadFeedback()
	{
		final String url = UrlConfig.getBaseUrl() + "/feedback/list/" + Crittercism.getInstance().getAppId()
				+ "?type=" + feedbackType;
		pendingLoad = new Thread()
		{
			@Override
			public void run()
			{
				Vector entries = new Vector();
				try
				{
					JSONArray list = new JSONObject(http(url, null)).getJSONArray("feedback");
					for (int i = 0; i < list.length(); i++)
						entries.add(new FeedbackEntry(list.getJSONObject(i)));
					deliver(entries, null);
				}
				catch (Exception e)
				{
					deliver(new Vector(), e);
				}
			}
		};
		pendingLoad.start();
	}

	/**
	 * POST <base>/feedback/create/<appId> with type and title: the new entry. It is handed to
	 * onFeedbackLoaded with a full reset, so the list starts again at page 1 with it among the latest.
	 */
	protected void askNewQuestion(String title)
	{
		final String url = UrlConfig.getBaseUrl() + "/feedback/create/" + Crittercism.getInstance().getAppId();
		final Map<String,String> form = new LinkedHashMap<String,String>();
		form.put("type", feedbackType);
		form.put("title", title);
		pendingLoad = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					Vector entries = new Vector();
					entries.add(new FeedbackEntry(new JSONObject(http(url, form))));
					pendingFullReset = true;
					deliver(entries, null);
				}
				catch (Exception e)
				{
					deliver(new Vector(), e);
				}
			}
		};
		pendingLoad.start();
	}

	private void deliver(final Vector entries, final Exception e)
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				onFeedbackLoaded(entries, e);
			}
		});
	}

	/** A copy, most votes first (newest first among equal votes). */
	protected Vector sortByPopularity(Vector entries)
	{
		Vector sorted = new Vector(entries);
		Collections.sort(sorted, new Comparator<FeedbackEntry>()
		{
			public int compare(FeedbackEntry a, FeedbackEntry b)
			{
				if (a.votes != b.votes)
					return b.votes - a.votes;
				return Long.compare(b.created, a.created);
			}
		});
		return sorted;
	}

	/** A copy, newest first. */
	protected Vector sortByLatest(Vector entries)
	{
		Vector sorted = new Vector(entries);
		Collections.sort(sorted, new Comparator<FeedbackEntry>()
		{
			public int compare(FeedbackEntry a, FeedbackEntry b)
			{
				return Long.compare(b.created, a.created);
			}
		});
		return sorted;
	}

	/** The current search text. */
	protected String getConstraint()
	{
		return constraint;
	}

	protected void setConstraint(String constraint)
	{
		this.constraint = constraint;
	}

	/** GET url (form null) or POST the form to it; the answer text. A 4xx/5xx answer is an IOException. */
	static String http(String url, Map<String,String> form) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (form != null)
		{
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String,String> e : form.entrySet())
			{
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
		}
		int code = conn.getResponseCode();
		if (code >= 400)
			throw new IOException("HTTP " + code + " from " + url);
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; )
			text.write(buf, 0, n);
		in.close();
		return text.toString("UTF-8");
	}

	/**
	 * Sends an exception to Crittercism: POST <base>/android_v2/handle_exceptions with the app id,
	 * the exception's class, message and stack trace. A failure to send is dropped.
	 */
	public static class ExceptionReporter implements Runnable
	{
		private final Exception exception;

		public ExceptionReporter(Exception exception)
		{
			this.exception = exception;
		}

		public void run()
		{
			StringWriter stack = new StringWriter();
			exception.printStackTrace(new PrintWriter(stack));
			Map<String,String> form = new LinkedHashMap<String,String>();
			form.put("app_id", String.valueOf(Crittercism.getInstance().getAppId()));
			form.put("name", exception.getClass().getName());
			form.put("reason", String.valueOf(exception.getMessage()));
			form.put("stack", stack.toString());
			try
			{
				http(UrlConfig.getBaseUrl() + "/android_v2/handle_exceptions", form);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
