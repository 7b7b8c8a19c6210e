package de.brirevik.screens.event;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import de.brirevik.BaseFragment;
import de.brirevik.IActivity;
import de.brirevik.hm.R;
import de.brirevik.screens.event.container.EventDetail;
import de.brirevik.screens.exhibitor.container.ContactContainer;
import de.brirevik.screens.exhibitor.container.ContactPersonContainer;
import de.brirevik.screens.map.container.SmallMapView;

/**
 * Shows one event: its title block, the small map of its place, its exhibitors with their contact
 * cards and its contact persons, each loading on its own from the route's "id".
 */
public class EventDetailFragment extends BaseFragment {

    @InjectView(R.id.event_detail_view)
    EventDetail eventDetail;

    @InjectView(R.id.custom_detail_map_view)
    SmallMapView smallMapView;

    @InjectView(R.id.event_detail_contact_container)
    ContactContainer contactContainer;

    @InjectView(R.id.event_detail_contact_person_container)
    ContactPersonContainer contactPersonContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateLayout(inflater, container, R.layout.fragment_event_detail);

        Bundle arguments = getArguments();
        // The contact blocks load by the type of the item they belong to.
        Bundle contactArguments = new Bundle(arguments);
        contactArguments.putString("type", "event/");

        getLoaderManager().restartLoader(R.id.loader_event_detail, arguments, eventDetail);
        getLoaderManager().restartLoader(R.id.loader_event_detail_map, arguments, smallMapView);
        getLoaderManager().restartLoader(R.id.loader_event_detail_exhibitors, contactArguments, contactContainer);
        getLoaderManager().restartLoader(R.id.loader_event_detail_persons, contactArguments, contactPersonContainer);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((IActivity) getActivity()).getToolbar().setTitle(R.string.event_detail_title);
    }
}
