package de.brirevik.screens.event;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.InjectView;

import de.brirevik.BaseSearchListFragment;
import de.brirevik.Filterable;
import de.brirevik.IActivity;
import de.brirevik.analytics.Trackable;
import de.brirevik.hm.R;
import de.brirevik.router.Router;
import de.brirevik.screens.event.container.ProgramEventList;

/**
 * Event list screen: all events, or those of an exhibitor, a speaker or a block event, as the
 * route's arguments say. "targetDate" (epoch ms) scrolls to the first event at or after it.
 */
public class EventListFragment extends BaseSearchListFragment {

    @InjectView(R.id.event_list_container)
    FrameLayout eventListContainer;

    ProgramEventList eventList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflateLayout(inflater, container, R.layout.fragment_event_list);

        // The list reads which events to show from the arguments while it is made.
        eventList = new ProgramEventList(getActivity(), getArguments());
        eventListContainer.addView(eventList, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((IActivity) getActivity()).getToolbar().setTitle(R.string.event_list_title);

        Bundle bundle = new Bundle();
        bundle.putAll(search);
        restartLoader(bundle);

        // The jump waits in the list until the events have loaded.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(Router.KEY_TARGET_DATE)) {
            eventList.jumpToDate(Long.valueOf(arguments.getString(Router.KEY_TARGET_DATE)));
        }
    }

    @Override
    protected void search(Bundle bundle) {
        restartLoader(bundle);
    }

    @Override
    protected Filterable getFilterable() {
        return eventList;
    }

    @Override
    protected void restartLoader(Bundle bundle) {
        getActivity().getSupportLoaderManager().restartLoader(R.id.loader_event_list, bundle, eventList);
    }

    @Override
    protected Trackable getTrackable() {
        return eventList;
    }
}
