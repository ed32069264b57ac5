/*
 * Stand-in for part of the Crittercism Android SDK (crittercism.android), not the real SDK:
 * Done/Enter in the search box ends editing: the keyboard hides and the box goes back to its
 * unfocused state (input type none); the list already shows the search's results.
 */
package crittercism.android;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.crittercism.NewFeedbackQuestionListActivity;

public class SearchEditorActionListener implements TextView.OnEditorActionListener
{
	private final NewFeedbackQuestionListActivity activity;

	public SearchEditorActionListener(NewFeedbackQuestionListActivity activity)
	{
		this.activity = activity;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		if (actionId != EditorInfo.IME_ACTION_DONE
				&& (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER))
			return false;
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		activity.searchBox.setInputType(InputType.TYPE_NULL);
		return true;
	}
}
