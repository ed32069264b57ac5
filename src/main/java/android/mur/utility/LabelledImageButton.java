package android.mur.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * An ImageButton whose art has no words of its own: it writes its content description over the art.
 * Art that has a label (the string "label_" + the drawable's name, without its b_ or w_ colour) sets
 * the description when it is set, so the word follows the art that the code picks.
 */
public class LabelledImageButton extends ImageButton
{
	private static final String ANDROID = "http://schemas.android.com/apk/res/android";
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mMargin;

	public LabelledImageButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mPaint.setColor(Color.WHITE);
		mPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
		mMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		// Both values are 0 when the attribute is missing or is not a resource reference. src is
		// read after background, so if both have labels, src's label wins.
		takeLabelOf(attrs.getAttributeResourceValue(ANDROID, "background", 0));
		takeLabelOf(attrs.getAttributeResourceValue(ANDROID, "src", 0));
	}

	@Override
	public void setBackgroundResource(int resid)
	{
		super.setBackgroundResource(resid);
		takeLabelOf(resid);
	}

	@Override
	public void setImageResource(int resId)
	{
		super.setImageResource(resId);
		takeLabelOf(resId);
	}

	private void takeLabelOf(int art)
	{
		if (art == 0)
			return;
		// For example, w_icon_email and b_icon_email both look for label_icon_email, so the two
		// colours share one string.
		String name = "label_" + getResources().getResourceEntryName(art).replaceFirst("^[bw]_", "");
		int label = getResources().getIdentifier(name, "string", getContext().getPackageName());
		// Art with no matching string keeps whatever description the button already had.
		if (label != 0)
		{
			setContentDescription(getResources().getString(label));
			// A new word may be longer than the old one, so the button is measured again.
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The width only ever grows: it is the larger of the art's width and the text plus 4dip on
		// each side, limited by the parent through resolveSize.
		if (getContentDescription() != null)
		{
			int width = (int) mPaint.measureText(getContentDescription().toString()) + 2 * mMargin;
			setMeasuredDimension(Math.max(getMeasuredWidth(), resolveSize(width, widthMeasureSpec)), getMeasuredHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (getContentDescription() != null)
			canvas.drawText(getContentDescription().toString(), getWidth() / 2f, (getHeight() - mPaint.ascent() - mPaint.descent()) / 2f, mPaint);
	}
}
