/*
 * Stand-in for part of the Crittercism Android SDK (crittercism.android), not the real SDK:
 * filters the forum list as the search text changes; a changed search starts again at page 1.
 */
package crittercism.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Filterable;

import com.crittercism.NewFeedbackQuestionListActivity;

public class SearchTextWatcher implements TextWatcher
{
	private final NewFeedbackQuestionListActivity activity;

	public SearchTextWatcher(NewFeedbackQuestionListActivity activity)
	{
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	public void afterTextChanged(Editable s)
	{
		String text = s.toString();
		if (!text.equals(activity.getConstraint()))
		{
			activity.setConstraint(text);
			activity.currentPage = 1;
		}
		((Filterable) activity.adapter).getFilter().filter(text);
	}
}
