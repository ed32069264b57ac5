/*
 * Stand-in for part of the Crittercism Android SDK (crittercism.android), not the real SDK:
 * one question or idea of the forum, read from the service's JSON
 * ({"id","title","text","author","votes","created" (seconds)}); FeedbackEntry() is the
 * "nothing found" row.
 */
package crittercism.android;

import org.json.JSONObject;

public class FeedbackEntry extends ListItem
{
	public String id = null;
	public String title = null;
	public String text = "";
	public String author = "";
	public int votes = 0;
	public long created = 0;

	public FeedbackEntry()
	{
	}

	public FeedbackEntry(JSONObject json)
	{
		id = json.optString("id");
		title = json.optString("title");
		text = json.optString("text");
		author = json.optString("author");
		votes = json.optInt("votes");
		created = json.optLong("created");
	}

	/** True for the "nothing found" row. */
	public boolean isEmpty()
	{
		return id == null;
	}

	/** The text a search looks in: title and body. */
	public String getSearchText()
	{
		return isEmpty() ? "" : title + "\n" + text;
	}

	@Override
	public Type getType()
	{
		return Type.FEEDBACK_ITEM;
	}
}
