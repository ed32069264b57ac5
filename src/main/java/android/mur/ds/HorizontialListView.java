package android.mur.ds;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Only the type of the mMenuGallery fields of VIP, VIPProfileUpdate and VIPRegistration;
 * the app never creates one, so it is abstract and has no list behaviour.
 */
public abstract class HorizontialListView extends AdapterView<ListAdapter>
{
	public HorizontialListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
