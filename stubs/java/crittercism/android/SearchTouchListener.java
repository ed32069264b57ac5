/*
 * Stand-in for part of the Crittercism Android SDK (crittercism.android), not the real SDK:
 * touching the search box makes it editable (text input, focus, keyboard shown).
 */
package crittercism.android;

import android.content.Context;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.crittercism.NewFeedbackQuestionListActivity;

public class SearchTouchListener implements View.OnTouchListener
{
	private final NewFeedbackQuestionListActivity activity;

	public SearchTouchListener(NewFeedbackQuestionListActivity activity)
	{
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP && activity.searchBox.getInputType() != InputType.TYPE_CLASS_TEXT)
		{
			activity.searchBox.setInputType(InputType.TYPE_CLASS_TEXT);
			activity.searchBox.requestFocus();
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(activity.searchBox, InputMethodManager.SHOW_IMPLICIT);
		}
		return false;
	}
}
