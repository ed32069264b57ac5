/*
 * Flips a card-like pair of layouts: run() hides the currently shown layout, shows and focuses the
 * other, then starts a FlipAnimation on the newly shown one. isFirstView picks the direction,
 * front to back with a start angle of -90 or back to front with 90, and both end at 0. The pivot
 * is the centre of front_view, e.g. a 300x200 layout gives (150, 100).
 */
package com.evmemex.android;

import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

public class SwapViews implements Runnable {
	/**
	 * True means front_view is showing and the flip goes to back_view; false goes the other way.
	 */
	private boolean isFirstView;
	RelativeLayout front_view, back_view;

	public SwapViews(boolean isFirstView, RelativeLayout frontLayout,
			RelativeLayout backLayout) {
		this.back_view = backLayout;
		this.front_view = frontLayout;
		this.isFirstView = isFirstView;
	}

	public void run() {
		float centerX = front_view.getWidth() / 2.0f;
		float centerY = front_view.getHeight() / 2.0f;
		FlipAnimation rotation;

		if (isFirstView) {
			front_view.setVisibility(View.INVISIBLE);
			back_view.setVisibility(View.VISIBLE);
			back_view.requestFocus();

		} else {
			back_view.setVisibility(View.INVISIBLE);
			front_view.setVisibility(View.VISIBLE);
			front_view.requestFocus();
		}

		if (isFirstView) {
			rotation = new FlipAnimation(-90, 0, centerX, centerY);
			Log.e("", "If block Swap View " + isFirstView);

		} else {
			rotation = new FlipAnimation(90, 0, centerX, centerY);
			Log.e("", " Else block Swap View " + isFirstView);

		}
		Log.i("--", "Rotation1");
		// 500 ms, and with fill-after the last frame of the animation stays applied once it ends.
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());

		if (isFirstView) {
			// The animation is started only on the layout made visible above, so the hidden one is
			// not animated.
			back_view.startAnimation(rotation);
		} else {
			front_view.startAnimation(rotation);
		}
		Log.i("--", "Rotation2");
	}

}
