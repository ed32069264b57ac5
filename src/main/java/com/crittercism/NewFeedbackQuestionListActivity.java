package com.crittercism;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.crittercism.app.Crittercism;

import crittercism.android.SectionHeader;
import crittercism.android.AskNewQuestionListener;
import crittercism.android.ShowPreviousListener;
import crittercism.android.ShowNextListener;
import crittercism.android.SearchTouchListener;
import crittercism.android.ShowErrorRunnable;
import crittercism.android.SearchTextWatcher;
import crittercism.android.SearchEditorActionListener;
import crittercism.android.PaginationItem;
import crittercism.android.FeedbackItemClickListener;
import crittercism.android.RoundedShapeDrawable;
import crittercism.android.BaseFeedbackAdapter;
import crittercism.android.FeedbackEntry;
import crittercism.android.ListItem;
import crittercism.android.BaseActivity;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Core feedback browsing activity (a.k.a. Forum)
 */
public class NewFeedbackQuestionListActivity extends BaseActivity {

    public BaseFeedbackAdapter adapter = null;
    public EditText searchBox = null;
    private SearchTextWatcher searchTextWatcher = null;
    public Exception loadError = null;

    @Override
    protected final View createLayout() {
        // Root bar with a fixed height of 70dp. The search box is centred inside it.
        RelativeLayout base = new RelativeLayout(this);
        base.setId(1);

        RelativeLayout.LayoutParams baseParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, Crittercism.getInstance().dipToPixels(70));
        base.setLayoutParams(baseParams);

        RelativeLayout searchWrapper = new RelativeLayout(this);
        RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        searchWrapper.setLayoutParams(searchParams);

        searchBox = new SearchEditText();
        // The box spans the screen width less 30dp, which leaves a margin on each side of the
        // centred box.
        int displayWidth  = getResources().getDisplayMetrics().widthPixels;   
        searchBox.setLayoutParams(new ViewGroup.LayoutParams(
            (displayWidth - Crittercism.getInstance().dipToPixels(30)), 
            ViewGroup.LayoutParams.WRAP_CONTENT));
        // RoundRectShape takes an x and a y radius for each of the four corners, so all eight
        // entries get 5dp to round every corner evenly.
        float[] rad = new float[8];
        float radius = Crittercism.getInstance().dipToPixels(5);
        rad[0] = rad[1] = rad[2] = rad[3] = rad[4] = rad[5] = rad[6] = rad[7] = radius;
        RoundedShapeDrawable r = new RoundedShapeDrawable(new RoundRectShape(rad, null, null));
        r.getPaint().setColor(Color.WHITE);
        r.shaderPaint.setShader(new LinearGradient( 0.0f, 0.0f, searchBox.getWidth(), 50.0f,
            new int[] { 0xFF0099CC, 0xFF0099CC },
            new float[] { 0,0.8f}, Shader.TileMode.REPEAT));
        searchBox.setBackgroundDrawable(r);

        searchBox.setHint("Search");
        // The box stays hidden until publishResults first shows the list, which also reveals it.
        searchBox.setVisibility(View.INVISIBLE);
        searchWrapper.addView(searchBox);

        base.addView(searchWrapper);
        return base;
    }
    
    /**
     * This builds the filtered feedback list when performFiltering occurs, 
     * displays the paginated-constrained data set.
     * 
     * @param latestHits The filtered latest feedback entries.
     * @param popularHits The filtered popular feedback entries.
     * @return The paginated subset of those entries to display in the list.
     */
    public final Vector<ListItem> buildPaginatedItems(Vector<ListItem> latestHits, Vector<ListItem> popularHits) {
        // The page size is 20. Popular hits are paginated, and page 1 also starts with up to two
        // latest hits.
        Vector<ListItem> ret = new Vector<ListItem>();

        // Show "Latest Questions"/"Latest Ideas", except on paginated screens
        if (currentPage == 1) {
            ret.add(new SectionHeader(feedbackType.equals("question") ? "Latest Questions" : "Latest Ideas"));
            
            if (latestHits.size() > 0) {
                // Only the first two latest hits are shown, however many matched.
                for (int i = 0; i < Math.min(latestHits.size(), 2); i++) {
                    ret.add(latestHits.get(i));
                }
            } else {
                // Constraint yielded no latest matches, display an "empty set" message
                ret.add(new FeedbackEntry());
            }
        }

        // if the first item of the page we're showing is past the popular hits, reset to last page
        if (((currentPage - 1) * 20) >= popularHits.size()) {
            // total filtered items is over pagination threshold: show last page w/ results
            if (popularHits.size() > 0) {
                // Dividing by 20.0 keeps the division in floating point so ceil rounds up. With 45
                // hits on page 4 the start index is 60 ≥ 45, so the page clamps to ceil(2.25) = 3.
                // Integer division would give page 2 instead of the page holding hits 41-45. This
                // method writes currentPage, so calling it can change the page.
                currentPage = (int)Math.ceil(popularHits.size()/20.0);
            } else {
                // no filtered results
                currentPage = 1;
            }
        }

        // Show "Frequently Asked Questions"/"Most Popular Ideas" on all paginated screens
        ret.add(new SectionHeader(feedbackType.equals("question") ? "Frequently Asked Questions" : "Most Popular Ideas"));
        if (popularHits.size() > 0) {
            // The range is [(page-1)*20, min(size, page*20)). With 45 hits, page 3 shows indexes
            // 40 to 44. The clamp above keeps the start below size.
            for (int i = (currentPage-1) * 20; i < Math.min(popularHits.size(), currentPage * 20); i++) {
                ret.add(popularHits.get(i));
            }
        } else {
            // Constraint yielded no popular matches, display an "empty set" message
            ret.add(new FeedbackEntry());
        }

        // "Viewing x-y of z" section header 
        String header = new String();
        // With 45 hits on page 2 the header reads "Viewing 21-40 of 45 questions." With none it
        // reads "Viewing 0 questions.", because only a count of exactly 1 takes the singular.
        if (popularHits.isEmpty()) {
            header = "Viewing 0";
        } else {
            header = "Viewing " + 
                     Integer.toString((currentPage - 1) * 20  + 1) + 
                     "-" +
                     Integer.toString(Math.min(popularHits.size(), currentPage * 20)) +
                     " of " +
                     Integer.toString(popularHits.size());
        }
        header += (popularHits.size() != 1) ?
            (feedbackType.equals("question") ? " questions." : " ideas.") :
            (feedbackType.equals("question") ? " question." : " idea.");
        ret.add(new SectionHeader(header));

        // "Show Previous..." section, except on first paginated screen
        if (currentPage > 1) {
            PaginationItem backButton = new PaginationItem(
                feedbackType.equals("question") ? "Show Previous 20 Questions" : "Show Previous 20 Ideas");
            backButton.clickListener = new ShowPreviousListener(this);
            ret.add(backButton);
        }

        // "Show Next..." section, except on last paginated screen
        if (currentPage * 20 < popularHits.size()) {
            PaginationItem fwdButton = new PaginationItem();
            fwdButton.clickListener = new ShowNextListener(this);

            // Remaining is size - page*20. With 45 hits, page 1 leaves 25 and is labelled "Show
            // Next 20 ...", while page 2 leaves 5 and is labelled "Show Final 5 ...". Exactly 20
            // remaining counts as final.
            if (popularHits.size() - (currentPage * 20) > 20) {
                fwdButton.label = feedbackType.equals("question") ? "Show Next 20 Questions" : "Show Next 20 Ideas";
                ret.add(fwdButton);
            } else {
                int numItemsRemaining = popularHits.size() - (currentPage * 20);

                if (numItemsRemaining > 1) {
                    fwdButton.label = "Show Final " + 
                        Integer.toString(numItemsRemaining) +   
                        (feedbackType.equals("question") ? " Questions" : " Ideas");
                    ret.add(fwdButton);
                } else {
                    // Reached only when exactly one hit remains, since the enclosing check makes
                    // the remainder at least 1.
                    fwdButton.label = feedbackType.equals("question") ? "Show Final Question" : "Show Final Idea";
                    ret.add(fwdButton);
                }
            }
        }
    
        // "Ask New Question" (et.al.) button - always there
        PaginationItem askNewQuestionButton = new PaginationItem(feedbackType.equals("question") ? "Ask a New Question" : "Pitch a New Idea");
        askNewQuestionButton.clickListener = new AskNewQuestionListener(this);
        ret.add(askNewQuestionButton);

        // Closes the list with an empty header after the ask button.
        ret.add(new SectionHeader(""));
        return ret;
    }
    
    /**
     * Populates the feedback list with entries retrieved from the server, and adds handlers.
     */
    @Override
    protected final void onFeedbackLoaded(Vector feedbackVector, Exception e /* can be null */) {
        
        // clear the pending load
        pendingLoad = null;

        // e is null on success. Otherwise the lists and listeners are left as they were, and only
        // the error path runs.
        if (e == null) {
            // Add the new entries to the global list of feedback items
            feedbackItems.addAll(feedbackVector);

            // Re-sort the lists to load in the updates
            feedbackItemsByPopularity = sortByPopularity(feedbackItems);
            // Both sorted lists are rebuilt from the whole accumulated feedbackItems, so each load
            // adds to what is shown.
            feedbackItemsByLatest = sortByLatest(feedbackItems);

            ((ListView)findViewById(41)).setAdapter(adapter);
            ((ListView)findViewById(41)).setOnItemClickListener(new FeedbackItemClickListener(this));

            // Search box events
            searchBox.removeTextChangedListener(searchTextWatcher);
            // The previous watcher is removed first so repeated loads leave just one watcher on
            // the box. Otherwise every load would add another watcher that fires on each edit.
            searchTextWatcher = new SearchTextWatcher(this);
            searchBox.addTextChangedListener(searchTextWatcher);
            searchBox.setOnEditorActionListener(new SearchEditorActionListener(this));
            searchBox.setOnTouchListener(new SearchTouchListener(this));
            searchBox.setSingleLine(true);
            // support Enter Key right off the bat
            searchBox.setImeOptions(EditorInfo.IME_ACTION_DONE);

            // refresh the list
            refreshList(pendingFullReset);
        } else {
            // Stored before the error display is queued. The reporter runs on its own thread so
            // reporting does not hold up this callback.
            loadError = e;

            new Thread(new ExceptionReporter(e)).start();
            
            // runOnUiThread makes the error display run on the UI thread, whichever thread
            // delivered this callback.
            runOnUiThread(new ShowErrorRunnable(this));
        }
    }
  
    /**
     * Updates the list of feedback items, optionally resetting the search and pagination first
     */
    @Override
    protected final void refreshList(boolean fullReset) {
        // A full reset clears the search text and returns to page 1 before the adapter rebuilds
        // its index lists from that constraint.
        if (fullReset) {
            setConstraint("");
            currentPage = 1;
            pendingFullReset = false;
        }
        ((FeedbackListAdapter)adapter).setLatestResults(feedbackItemsByLatest);
        ((FeedbackListAdapter)adapter).setPopularResults(feedbackItemsByPopularity);
        ((FeedbackListAdapter)adapter).updateFilter();
        // Set last: setText notifies the text watcher, so the adapter already holds the fresh
        // lists when the watcher reacts.
        searchBox.setText(getConstraint());
    }

    /**
     * Activity callback for onActivityResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Activity callback for onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter copies feedbackItemsByLatest and feedbackItemsByPopularity when it is built,
        // so both must be non-null here. Vector's copy constructor throws on null.
        adapter = new FeedbackListAdapter(this, new Vector<ListItem>());
        
        // 0 equals InputType.TYPE_NULL, the unfocused state SearchEditText returns to on back.
        int searchBoxInputType = 0;

        if (savedInstanceState != null) {
            // Restore the saved input type of the search widget
            searchBoxInputType = savedInstanceState.getInt("com.crittercism.prefs.editText_" + feedbackType, 0);
            savedInstanceState.clear();
        }

        // Relies on createLayout having already assigned searchBox.
        searchBox.setInputType(searchBoxInputType);
    }
    
    /**
     * Backward key handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // RESULT_OK is set before super handles the key, so the result is in place when the
        // activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Set the result to OK when leaving via the back key
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Activity callback for onSaveInstanceState().
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        for (String key : outState.keySet()) {
            if (outState.get(key) instanceof String) {
                String msg = "outstate[" + key + "]: " + outState.getString(key);
            } else if (outState.get(key) instanceof Boolean) {
                String msg = "outstate[" + key + "]: " + (outState.getBoolean(key) ? "true" : "false");
            } else if (outState.get(key) instanceof Integer) {
                String msg = "outstate[" + key + "]: " + Integer.toString(outState.getInt(key));
            }
        }
        // Restored in onCreate under the same key. The input type doubles as the box's focused or
        // unfocused state.
        outState.putInt("com.crittercism.prefs.editText_" + feedbackType, searchBox.getInputType());
    }

    /**
     * The only real trick here with this adapter is building the filter, which works its
     * way through the lists of feedback entries and displays any that match.  It
     * also keeps the history of search constraints and the indexes of the entries that
     * matched them.
     *
     */
    final public class FeedbackListAdapter extends BaseFeedbackAdapter implements Filterable {
        
        // This the internal filtering slave
        private FeedbackFilter feedbackFilter = null;
        
        // This is the list of indexes in the popular and latest lists of feedback
        // entries that match the past search constraints
        private ArrayList<ArrayList<Integer>> indexLists = new ArrayList<ArrayList<Integer>>();
    
        // This is the history of search constraints made by the user
        private ArrayList<String> previousConstraints = new ArrayList<String>();
         
        // These are the preprocessed results (result of a performFiltering call that the publishResults processes)
        public Vector<ListItem> popularResults = new Vector<ListItem>();
        public Vector<ListItem> latestResults = new Vector<ListItem>();
        
        public FeedbackListAdapter(Context context, Vector<ListItem> items) {
            super(context, items);
            setLatestResults(feedbackItemsByLatest);
            setPopularResults(feedbackItemsByPopularity);
            rebuildIndexLists();
            resetConstraints();
        }

        /** DEBUG FUNC: Builds a description of all index lists  */
        private void logIndexLists() {
            for (int i = 0; i < indexLists.size(); i++) {
                String idxstr = new String();
                ArrayList<Integer> idxList = indexLists.get(i);
                for (int j = 0; j < idxList.size(); j++) {
                    idxstr += idxList.get(j) + " ";
                }
                String msg = "indexList[" + i + "]: " + idxstr;
            }
        }

        /** DEBUG FUNC: Builds a description of all previous constraints  */
        private void logPreviousConstraints() {
            for (int i = 0; i < previousConstraints.size(); i++) {
                String msg = "previousConstraint[" + i + "]: " + previousConstraints.get(i);
            }
        }

        /**
         * Resets the collection of index lists (for new feedback items)
         */
        private void rebuildIndexLists() {
            // Latest entry j is stored as j + 1 and popular entry j as -(j + 1). Zero never
            // occurs, so the sign names the list: latest index 2 becomes 3, and popular index 0
            // becomes -1.
            indexLists.clear();

            ArrayList<Integer> idxList = new ArrayList<Integer>();
            for (int i = 1; i <= latestResults.size(); i++) {
                idxList.add(i);
            }
            for (int i = -1; i >= popularResults.size()*-1; i--) {
                idxList.add(i);
            }
            // Entry 0 pairs with the empty constraint in previousConstraints[0] and lists every
            // item.
            indexLists.add(idxList);    // zero constraint
            logIndexLists();
        }

        /**
         * Resets the constraints and indexes
         */
        private void resetConstraints() {
            // previousConstraints[k] is the constraint for indexLists[k], so both must be reset
            // together and kept the same length.
            previousConstraints.clear();
            previousConstraints.add(new String());
            logPreviousConstraints();
        }
        
        /**
         * Rebuilds the indexlists list and the constraints list after adding new feedback items
         */
        public final void updateFilter() {
            // The constraint's length and substrings are used below, so getConstraint must not
            // return null.
            String constraint = getActivity().getConstraint();
            
            // Reset the index structures since we're rebuilding them
            rebuildIndexLists();
            resetConstraints();
            
            if (constraint.length() > 0) {
                // Walk the search term, testing each prefix against the latest and
                // popular feedback entries.  If a match was found, it goes on the
                // index list for that prefix.
                
                // rebuild index lists using previous constraints, add to indexLists
                for (int i = 1; i <= constraint.length()-1; i++) {
                    String currentPartialConstraint = constraint.substring(0,i);
                    
                    // Test this constraint against the entire set of feedback entries
                    // and build an index list that matches its criteria.
                    ArrayList<Integer> newIndexList = new ArrayList<Integer>();
                    
                    // latest
                    for (int j = 0; j < feedbackItemsByLatest.size(); j++) {
                        // String.contains is case-sensitive and finds the prefix anywhere in the
                        // search text. Every item must be a FeedbackEntry, or the cast throws.
                        if (((FeedbackEntry) feedbackItemsByLatest.get(j)).getSearchText().contains(currentPartialConstraint)) {
                            newIndexList.add(j + 1);
                        }
                    }
                    // popular
                    for (int j = 0; j < feedbackItemsByPopularity.size(); j++) {
                        if (((FeedbackEntry) feedbackItemsByPopularity.get(j)).getSearchText().contains(currentPartialConstraint)) {
                            // Popular index j is stored as -(j + 1), e.g. j = 4 becomes -5.
                            newIndexList.add(j * -1 - 1);
                        }
                    }
                    
                    // Add to working lists
                    previousConstraints.add(currentPartialConstraint);
                    indexLists.add(newIndexList);
                }
            }
            logIndexLists();
            logPreviousConstraints();
        }
        
        /**
         * Replaces the popular results with a copy of the given entries
         */
        public final void setPopularResults(Vector jsonVector) {
            popularResults.clear();
            // The copy stops the clear and add calls in performFiltering from altering the
            // activity's sorted lists. clear() empties only the previous copy.
            popularResults = new Vector<ListItem>(jsonVector);
        }
        
        /**
         * Replaces the latest results with a copy of the given entries
         */
        public final void setLatestResults(Vector jsonVector) {
            latestResults.clear();
            latestResults = new Vector<ListItem>(jsonVector);
        }
    
        /**
         * Returns the feedback filter.
         */
        @Override
        public final Filter getFilter() {
            // Created lazily and reused, so every getFilter call returns the same filter.
            if (feedbackFilter == null) {
                feedbackFilter = new FeedbackFilter();
            }
            return feedbackFilter;
        }

        final NewFeedbackQuestionListActivity getActivity() {
            return NewFeedbackQuestionListActivity.this;
        }

        /**
         * Implement the Filter interface to create a class that filters the set of
         * feedback entries in the adapter based on text in the search box.
         */
        private final class FeedbackFilter extends Filter {

            /**
             * Default constructor
             */
            FeedbackFilter() {
                super();
            }

            /**
             * This standard (abstract) performFiltering iterates through the latest and
             * popular feedback entries, uses the constraint defined by the search box,
             * and builds a set of results from the items that match.  The publishResults
             * function paints the filtered hits to the screen.
             * 
             * @return A FilterResults object containing the following fields:
             *         count: The number of items in the filtered list.
             *         values: An Vector<ListItem> of ListItem objects (section headers, 
             *         feedback entries and pagination items).
             */
            @SuppressWarnings("unchecked")
            @Override
            public final FilterResults performFiltering(CharSequence constraint) {
                // Filter calls this on a worker thread, so buildPaginatedItems and its writes to
                // currentPage run off the UI thread.
                FilterResults results = new FilterResults();
    
                // A null constraint keeps the previous latestResults and popularResults and only
                // rebuilds the pages from them.
                if (constraint != null) {
                    latestResults.clear();
                    popularResults.clear();
                    
                    // Test this constraint against the entire set of 
                    // feedback items and build a filtered list of items
                    // that matches its criteria.
                    
                    // latest
                    for (FeedbackEntry fe : (Vector<FeedbackEntry>) getActivity().feedbackItemsByLatest) {
                        // Same case-sensitive substring test as updateFilter, but with the whole
                        // constraint.
                        if (fe.getSearchText().contains(constraint)) {
                            latestResults.add(fe);
                        }
                    }
                    
                    // popular
                    for (FeedbackEntry fe : (Vector<FeedbackEntry>) getActivity().feedbackItemsByPopularity) {
                        if (fe.getSearchText().contains(constraint)) {
                            popularResults.add(fe);
                        }
                    }
    
                }
                
                // Now prepare the data for publishResults to display
                // by building the click items and pagination adjustments
                Vector<ListItem> fv = new Vector<ListItem>();
                fv = getActivity().buildPaginatedItems(latestResults, popularResults);
                // count is the number of rows, including headers and buttons, not the number of
                // hits.
                results.count = fv.size();
                results.values = fv;
                return results;
            }
            
            /**
             * This is the meat of the filtering technology -- it pushes the feedback items
             * that passed the filter test based on results from performFiltering.
             */
            @SuppressWarnings("unchecked")
			@Override
            public final void publishResults(CharSequence constraint, FilterResults results) {
                // Filter delivers this on the UI thread, where the adapter's items may be
                // replaced. The list is emptied and notified before the new rows are set.
                clearItems();
                notifyDataSetChanged();
    
                Vector<ListItem> fv = (Vector<ListItem>)results.values;
                setItems(fv);
                notifyDataSetChanged();
    
                // search just successfully executed, turn off progress bar
                final ProgressBar progressBar = (ProgressBar)getActivity().findViewById(48);
                // The bar is looked up each time and may be absent, hence the null check.
                if (progressBar != null) {
                    // Note: this progress bar will only be visible when
                    // loading feedback for the first time.
                    progressBar.setVisibility(View.GONE);
                }
                
                // only necessary to do this onc, but always make sure it's visible afterwards
                if (getActivity().searchBox.getVisibility() == View.INVISIBLE) {
                    // The box and the list stay hidden until the first results are published.
                    getActivity().searchBox.setVisibility(View.VISIBLE);
                    ((ListView)getActivity().findViewById(41)).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private final class SearchEditText extends EditText {
        public SearchEditText() {
            super(NewFeedbackQuestionListActivity.this);
        }

        // This traps backpresses from the IME: if the search box is in the
        // focused state, the back key takes it back to an unfocused state.
        @Override
        public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
            // The input type serves as the focus state: TYPE_CLASS_TEXT is focused and TYPE_NULL
            // unfocused. Only the key-down of back switches it, so the matching key-up does
            // nothing further.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN && getInputType() == InputType.TYPE_CLASS_TEXT) {
                // if we're in the focused state, pass back to initial unfocused state
                setInputType(InputType.TYPE_NULL);
            }
            // super still receives the key, so the event goes on to its normal handling after the
            // switch.
            return super.onKeyPreIme(keyCode, event);
        }
    }
}
