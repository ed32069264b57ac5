/*
 * Markers are kept in mItems, and ItemizedOverlay reads them back through size and createItem
 * after each populate. One balloon view is inflated on the first tap and then reused. Each later
 * tap takes it off the MapView, fills in the tapped item's title and snippet, and adds it again
 * above that item's point. The map then pans to that point.
 */
package android.mur.utility;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmemex.android.Info;
import com.evmemex.android.R;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Store markers on a map. A tap on a marker shows a balloon with the item's title and snippet
 * above it; a tap on the balloon opens Info for the store (not for storeId "-100").
 */
public class MyItemizedOverlay extends ItemizedOverlay<OverlayItem>
{
	private ArrayList<OverlayItem> mItems = new ArrayList<OverlayItem>();
	private Drawable mMarker;
	private MapView mMapView;
	private String mStoreId;
	private int mVia;
	private View mBalloon = null;

	public MyItemizedOverlay(Drawable marker, MapView mapView, String storeId, int via)
	{
		// boundCenterBottom anchors the marker's bottom centre on the item's point and sets the
		// drawable's bounds, which later give the marker height used to lift the balloon.
		super(boundCenterBottom(marker));
		mMarker = marker;
		mMapView = mapView;
		mStoreId = storeId;
		mVia = via;
	}

	public void addOverlay(OverlayItem item)
	{
		mItems.add(item);
		// populate must follow every change to mItems; otherwise ItemizedOverlay keeps its old
		// item count and the new marker is neither drawn nor tappable.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i)
	{
		return mItems.get(i);
	}

	@Override
	public int size()
	{
		return mItems.size();
	}

	@Override
	protected boolean onTap(int index)
	{
		OverlayItem item = mItems.get(index);
		if (mBalloon == null)
		{
			mBalloon = LayoutInflater.from(mMapView.getContext()).inflate(R.layout.balloon_overlay, null);
			// Listeners are attached once, at inflation, and use mStoreId and mVia, which are
			// fixed for the overlay, so every marker's balloon opens the same store.
			mBalloon.findViewById(R.id.balloon_close).setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Close only detaches the balloon; mBalloon stays set, so the next tap reuses
					// it instead of inflating again.
					mMapView.removeView(mBalloon);
				}
			});
			if (mStoreId.equals("-100"))
			{
				mBalloon.findViewById(R.id.balloon_disclosure).setVisibility(View.GONE);
			}
			else
			{
				mBalloon.findViewById(R.id.balloon_inner_layout).setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						Intent mIntent = new Intent(mMapView.getContext(), Info.class);
						mIntent.putExtra("STORE ID", mStoreId);
						mIntent.putExtra("TITLE", "Location Info");
						mIntent.putExtra("SHOWINFO", "Store");
						mIntent.putExtra("VIA", mVia);
						mMapView.getContext().startActivity(mIntent);
					}
				});
			}
		}
		else
		{
			// A view can have only one parent, so the reused balloon is removed before it is added
			// again; removing it when already closed does nothing.
			mMapView.removeView(mBalloon);
		}
		((TextView) mBalloon.findViewById(R.id.balloon_item_title)).setText(item.getTitle());
		((TextView) mBalloon.findViewById(R.id.balloon_item_snippet)).setText(item.getSnippet());
		// The negative y offset equals the marker height, so with a 40-pixel marker the balloon's
		// bottom centre sits 40 pixels above the point, on top of the marker.
		mMapView.addView(mBalloon, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				item.getPoint(), 0, -mMarker.getBounds().height(), MapView.LayoutParams.BOTTOM_CENTER));
		mMapView.getController().animateTo(item.getPoint());
		// Returning true consumes the tap so it is not handled further.
		return true;
	}
}
