/*
 * A flat list position is mapped onto sections, where each section takes one header position plus
 * its adapter's count. Every lookup walks the sections in order, subtracting each section's size
 * until the position falls inside one. View type 0 is the header. Each section's own types are
 * shifted past the header type and the types of all earlier sections, so a recycled view always
 * comes back to the adapter that made it.
 */
package android.mur.utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evmemex.android.R;

import java.util.ArrayList;

/**
 * A list made of sections, each a header row (R.layout.list_header) followed by the rows of its adapter.
 */
public class SeparatedListAdapter extends BaseAdapter
{
	public final static int TYPE_SECTION_HEADER = 0;

	private final ArrayList<String> mHeaders = new ArrayList<String>();
	private final ArrayList<Adapter> mSections = new ArrayList<Adapter>();
	private LayoutInflater mInflater;

	public SeparatedListAdapter(Context context)
	{
		mInflater = LayoutInflater.from(context);
	}

	public void addSection(String section, Adapter adapter)
	{
		mHeaders.add(section);
		mSections.add(adapter);
		notifyDataSetChanged();
	}

	public Object getItem(int position)
	{
		for(int i = 0; i < mSections.size(); i++)
		{
			Adapter adapter = mSections.get(i);
			// With sections of 2 and 3 items, the positions are header A 0, A rows 1–2, header B 3
			// and B rows 4–6. Position 5 is past A's size of 3 and becomes 2, which falls inside
			// B's size of 4 and returns B's item 1.
			int size = adapter.getCount() + 1;
			if(position == 0)
				return mHeaders.get(i);
			if(position < size)
				return adapter.getItem(position - 1);
			position -= size;
		}
		// A position past the total count gives null.
		return null;
	}

	public int getCount()
	{
		int total = 0;
		for(Adapter adapter : mSections)
			total += adapter.getCount() + 1;
		return total;
	}

	@Override
	public int getViewTypeCount()
	{
		// Starting at 1 reserves type 0 for headers. The sum depends on the adapters present, so
		// sections should be added before the list reads this count when the adapter is set.
		int total = 1;
		for(Adapter adapter : mSections)
			total += adapter.getViewTypeCount();
		return total;
	}

	@Override
	public int getItemViewType(int position)
	{
		int type = 1;
		for(Adapter adapter : mSections)
		{
			int size = adapter.getCount() + 1;
			if(position == 0)
				return TYPE_SECTION_HEADER;
			if(position < size)
				return type + adapter.getItemViewType(position - 1);
			position -= size;
			type += adapter.getViewTypeCount();
		}
		return -1;
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		// Headers are never enabled, so not all items are.
		return false;
	}

	@Override
	public boolean isEnabled(int position)
	{
		for(Adapter adapter : mSections)
		{
			int size = adapter.getCount() + 1;
			if(position == 0)
				return false;
			if(position < size)
				return !(adapter instanceof ListAdapter) || ((ListAdapter) adapter).isEnabled(position - 1);
			position -= size;
		}
		return false;
	}

	public long getItemId(int position)
	{
		// The id is the flat position, not the section adapter's own id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		for(int i = 0; i < mSections.size(); i++)
		{
			Adapter adapter = mSections.get(i);
			int size = adapter.getCount() + 1;
			if(position == 0)
			{
				// The list only recycles a view of the same type, so a convertView here is always
				// a header layout.
				View header = convertView;
				if(header == null)
					header = mInflater.inflate(R.layout.list_header, parent, false);
				TextView title = (TextView) header.findViewById(R.id.list_header_title);
				title.setText(mHeaders.get(i));
				return header;
			}
			if(position < size)
				return adapter.getView(position - 1, convertView, parent);
			position -= size;
		}
		return null;
	}
}
