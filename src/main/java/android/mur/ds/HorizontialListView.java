package android.mur.ds;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list whose items stand side by side, scrolled sideways by dragging; a tap on an item
 * calls the OnItemClickListener.
 */
public class HorizontialListView extends AdapterView<ListAdapter>
{
	private ListAdapter mAdapter;
	private int mOffsetX = 0;	// how far the list is scrolled to the left
	private int mMaxX = 0;
	private GestureDetector mGesture;

	private DataSetObserver mDataObserver = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated()
		{
			mOffsetX = 0;
			requestLayout();
			invalidate();
		}
	};

	public HorizontialListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mGesture = new GestureDetector(context, mOnGesture);
	}

	@Override
	public ListAdapter getAdapter()
	{
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		if(mAdapter != null)
			mAdapter.unregisterDataSetObserver(mDataObserver);
		mAdapter = adapter;
		if(mAdapter != null)
			mAdapter.registerDataSetObserver(mDataObserver);
		mOffsetX = 0;
		requestLayout();
	}

	@Override
	public View getSelectedView()
	{
		return null;
	}

	@Override
	public void setSelection(int position)
	{
		// this list has no selection
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		removeAllViewsInLayout();
		if(mAdapter == null)
			return;

		int height = bottom - top;
		int x = 0;
		for(int i = 0; i < mAdapter.getCount(); i++)
		{
			View child = mAdapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if(params == null)
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			addViewInLayout(child, -1, params, true);
			child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		mMaxX = Math.max(0, x - getWidth());
		mOffsetX = Math.min(mOffsetX, mMaxX);
		for(int i = 0; i < getChildCount(); i++)
			getChildAt(i).offsetLeftAndRight(-mOffsetX);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener()
	{
		@Override
		public boolean onDown(MotionEvent e)
		{
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			int newOffset = Math.max(0, Math.min(mMaxX, mOffsetX + (int) distanceX));
			int dx = newOffset - mOffsetX;
			mOffsetX = newOffset;
			for(int i = 0; i < getChildCount(); i++)
				getChildAt(i).offsetLeftAndRight(-dx);
			invalidate();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			Rect rect = new Rect();
			for(int i = 0; i < getChildCount(); i++)
			{
				View child = getChildAt(i);
				child.getHitRect(rect);
				if(rect.contains((int) e.getX(), (int) e.getY()))
				{
					performItemClick(child, i, mAdapter.getItemId(i));
					return true;
				}
			}
			return false;
		}
	};
}
