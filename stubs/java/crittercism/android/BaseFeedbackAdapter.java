/*
 * Stand-in for part of the Crittercism Android SDK (crittercism.android), not the real SDK:
 * shows the forum rows (section titles, questions/ideas with their votes, button rows) as text.
 * Section titles and the "nothing found" row cannot be clicked.
 */
package crittercism.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Vector;

public class BaseFeedbackAdapter extends BaseAdapter
{
	protected final Context context;
	protected Vector<ListItem> items;

	public BaseFeedbackAdapter(Context context, Vector<ListItem> items)
	{
		this.context = context;
		this.items = items;
	}

	public void clearItems()
	{
		items.clear();
	}

	public void setItems(Vector<ListItem> items)
	{
		this.items = items;
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}

	@Override
	public boolean isEnabled(int position)
	{
		ListItem item = items.get(position);
		if (item instanceof SectionHeader)
			return false;
		return !(item instanceof FeedbackEntry) || !((FeedbackEntry) item).isEmpty();
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView row = new TextView(context);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		row.setPadding(pad, pad, pad, pad);
		ListItem item = items.get(position);
		if (item instanceof SectionHeader)
		{
			row.setText(((SectionHeader) item).label);
			row.setTypeface(Typeface.DEFAULT_BOLD);
			row.setBackgroundColor(Color.LTGRAY);
			row.setTextColor(Color.BLACK);
		}
		else if (item instanceof PaginationItem)
		{
			row.setText(((PaginationItem) item).label);
			row.setGravity(Gravity.CENTER);
			row.setTextColor(0xFF0099CC);
		}
		else
		{
			FeedbackEntry entry = (FeedbackEntry) item;
			if (entry.isEmpty())
				row.setText("No matches found.");
			else
				row.setText(entry.title + "\n" + entry.votes + (entry.votes == 1 ? " vote" : " votes"));
		}
		return row;
	}
}
