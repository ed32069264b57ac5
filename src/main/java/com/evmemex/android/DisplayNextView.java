package com.evmemex.android;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * When the first half of the card flip ends, swaps the faces and turns the other one in (SwapViews).
 */
public class DisplayNextView implements Animation.AnimationListener
{
	private boolean mIsFirstImage;
	RelativeLayout mFront, mBack;

	public DisplayNextView(boolean isFirstImage, RelativeLayout front, RelativeLayout back)
	{
		mIsFirstImage = isFirstImage;
		mFront = front;
		mBack = back;
	}

	public void onAnimationStart(Animation animation)
	{
	}

	public void onAnimationEnd(Animation animation)
	{
		mFront.post(new SwapViews(mIsFirstImage, mFront, mBack));
	}

	public void onAnimationRepeat(Animation animation)
	{
	}
}
