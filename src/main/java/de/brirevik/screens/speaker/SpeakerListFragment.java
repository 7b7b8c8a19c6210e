/*
 * Shows the speaker list with two containers: a plain list and a search-result list that is shown
 * only while a search is active. Both share one loader id, and restartLoader hands it to whichever
 * container hasSearch selects. Filter choices come from a filter screen opened through an EventBus
 * event. They return in onActivityResult, are pushed to both containers, and trigger a reload
 * together with the current search. The filterList field carries the latest selection between
 * those steps.
 */
package de.brirevik.screens.speaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import de.greenrobot.event.EventBus;
import de.brirevik.BaseSearchListFragment;
import de.brirevik.Filterable;
import de.brirevik.IActivity;
import de.brirevik.analytics.TrackType;
import de.brirevik.analytics.Trackable;
import de.brirevik.data.model.IFilter;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.brirevik.screens.filter.HorizontalFilterView;
import de.brirevik.screens.speaker.container.SpeakerList;
import de.brirevik.screens.speaker.container.SpeakerListSearch;
import de.brirevik.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SpeakerListFragment class: The main class to load the list of the speakers
 */
public class SpeakerListFragment extends BaseSearchListFragment implements HorizontalFilterView.OnFilterChangedListener {

    /**
     * FilterList is used to get the selected filter from the filter-activity result and give the information to the container.
     */
    /*package*/ List<IFilter> filterList;
    /**
     * The Speaker list.
     */
    @InjectView(R.id.speaker_list)
    /*package*/ SpeakerList speakerList;
    /**
     * The Speaker list search.
     */
    @InjectView(R.id.speaker_list_search)
    /*package*/ SpeakerListSearch speakerListSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The listener registrations below dereference both injected containers, so this inflation
        // must also bind them.
        View view = inflateLayout(inflater, container, R.layout.fragment_speaker_list);

        // Both containers report filter changes back here, and onFilterChanged forwards each
        // change to whichever container is active.
        speakerList.setFilterChangedListener(this);
        speakerListSearch.setFilterChangedListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((IActivity) getActivity()).getToolbar().setTitle(R.string.speaker_list_title);

        // A new bundle receives a copy of the stored search entries, so extras added for the
        // loader do not land in the search bundle itself.
        Bundle args = new Bundle();
        args.putAll(search);
        setSearchListVisible(hasSearch());
        restartLoader(args);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results, or results without a "filterlist" extra, leave the current filter and
        // the loaded data untouched.
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras().containsKey("filterlist")) {
            @SuppressWarnings("unchecked")
            Map<String, IFilter> returnedFilterList = (Map<String, IFilter>) data.getSerializableExtra("filterlist");
            // Only the map's values are kept. The list order follows the map's iteration order,
            // and the keys are dropped.
            filterList = new ArrayList<IFilter>(returnedFilterList.values());
            speakerList.setFilterList(filterList);
            speakerListSearch.setFilterList(filterList);
            Bundle args = new Bundle();
            // The filter list and the current search go into one bundle, so the reload applies
            // both at once.
            args.putSerializable("filterlist", (Serializable) filterList);
            args.putAll(search);
            setSearchListVisible(hasSearch());
            restartLoader(args);

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.filter, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter action opens the filter screen. Every other item is left to the base class.
        if (item.getItemId() == R.id.action_filter) {
            onFilterOverflowButtonClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void search(Bundle args) {
        // The filter list is attached only for a non-empty search term. For example,
        // {"search":"ab"} gains a "filterlist" entry, while {"search":""} is passed on without
        // one.
        if (args != null && args.containsKey("search") && !TextUtils.isEmpty(args.getString("search"))) {
            Serializable filterList = (Serializable) getFilterable().getFilterList();
            args.putSerializable("filterlist", filterList);
        }
        setSearchListVisible(hasSearch());
        restartLoader(args);

    }

    @Override
    protected Filterable getFilterable() {
        // The plain list is the source of the current filter state. It also supplies tracking
        // through getTrackable.
        return speakerList;
    }

    @Override
    protected void restartLoader(Bundle args) {
        // Both branches use the same loader id, so restarting it hands the loader to the chosen
        // container as its callbacks. Only that container receives the next result.
        if (hasSearch()) {
            getActivity().getSupportLoaderManager().restartLoader(R.id.loader_speaker_list, args, speakerListSearch);
        } else {
            getActivity().getSupportLoaderManager().restartLoader(R.id.loader_speaker_list, args, speakerList);
        }
    }

    @Override
    protected Trackable getTrackable() {
        return speakerList;
    }

    /**
     * Sets search list visible.
     *
     * @param visible the visible
     */
    private void setSearchListVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the search list's layout space while it is hidden.
        speakerListSearch.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * notification about which filter was selected.
     *
     * @param filteredList the filtered list
     */
    @Override
    public void onFilterChanged(List<IFilter> filteredList) {
        // Stored so that the next opening of the filter screen is handed this selection.
        filterList = filteredList;
        if (hasSearch())
            speakerListSearch.onFilterChanged(filteredList);
        else
            speakerList.onFilterChanged(filteredList);
    }

    /**
     * Overflow button was clicked.
     */
    @Override
    public void onFilterOverflowButtonClicked() {
        // The filter list is attached only after a selection exists. The track type tags the
        // filter screen as belonging to speakers.
        Bundle args = new Bundle();
        if (filterList != null) {
            args.putSerializable("filterlist", (Serializable) filterList);
        }
        args.putSerializable("type", new TrackType("speaker/"));
        EventBus.getDefault().post(new RouterEvent(StringUtils.expand("filter?^1=^2", "filter", "filter_speaker"), this, args));
    }

}
