package de.brirevik;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;
import de.brirevik.analytics.Trackable;
import de.brirevik.events.SearchEvent;
import de.brirevik.hm.R;
import de.brirevik.toolbar.BaseSearchActionView;

/**
 * A screen with the search in the toolbar. The current search text is kept in {@link #search}
 * under "search"; a route's "searchtext" argument (set by the deep-link translators) becomes the
 * first search text. Text typed in the toolbar arrives as a {@link SearchEvent} and is handed to
 * {@link #search(Bundle)} while the screen is started.
 */
public abstract class BaseSearchListFragment extends BaseFragment {

    private static final String KEY_SEARCH = "search";
    private static final String KEY_SEARCH_TEXT = "searchtext";
    private static final String STATE_SEARCH = "search_state";

    /**
     * The search state of this screen, never null from onCreate on.
     */
    protected Bundle search;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_SEARCH)) {
            search = savedInstanceState.getBundle(STATE_SEARCH);
        } else {
            search = new Bundle();
            Bundle arguments = getArguments();
            if (arguments != null && arguments.containsKey(KEY_SEARCH_TEXT)) {
                search.putString(KEY_SEARCH, arguments.getString(KEY_SEARCH_TEXT));
            }
        }
    }

    /**
     * Turns on the search menu. Subclasses call it and inflate their own view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the started screen receives the search text (and its other onEvent methods).
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(STATE_SEARCH, search);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search, menu);

        // Shows the current search text again in the expanded search field.
        if (hasSearch()) {
            MenuItem item = menu.getItem(0);
            BaseSearchActionView searchActionView = (BaseSearchActionView) item.getActionView();
            item.expandActionView();
            searchActionView.setQuery(search.getString(KEY_SEARCH), true);
        }
    }

    /**
     * The search item is handled here; the menu itself then expands its search field.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the new text and hands a copy of the search state to the screen.
     */
    public void onEvent(SearchEvent searchEvent) {
        search.putString(KEY_SEARCH, searchEvent.getSearch());

        Bundle bundle = new Bundle();
        bundle.putAll(search);
        search(bundle);
    }

    /**
     * @return true when a non-empty search text is set
     */
    protected boolean hasSearch() {
        return search != null && !TextUtils.isEmpty(search.getString(KEY_SEARCH));
    }

    /**
     * Runs the search given by bundle ("search" = the text).
     */
    protected abstract void search(Bundle bundle);

    protected abstract Filterable getFilterable();

    protected abstract void restartLoader(Bundle bundle);

    protected abstract Trackable getTrackable();
}
