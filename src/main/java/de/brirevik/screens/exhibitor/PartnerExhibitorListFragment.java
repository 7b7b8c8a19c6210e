/*
 * Shows one exhibitor's partner exhibitors. onCreateView inflates the layout, finds the
 * PartnerExhibitorList in it and restarts that list's loader with the fragment's arguments
 * unchanged. onActivityCreated then sets the toolbar title once the activity exists.
 */
package de.brirevik.screens.exhibitor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.brirevik.BaseFragment;
import de.brirevik.IActivity;
import de.brirevik.hm.R;
import de.brirevik.screens.exhibitor.container.PartnerExhibitorList;

/**
 * Route "partner_exhibitors/{partnerID}": the co-exhibitors of one exhibitor.
 */
public class PartnerExhibitorListFragment extends BaseFragment {

	PartnerExhibitorList partnerExhibitorList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflateLayout(inflater, container, R.layout.fragment_partner_exhibitor_list);
		// The layout's partner_exhibitor_list view must be a PartnerExhibitorList, or this cast
		// fails.
		partnerExhibitorList = (PartnerExhibitorList) rootView.findViewById(R.id.partner_exhibitor_list);

		// The route's arguments carry "partnerID", the key the list's loader reads.
		getLoaderManager().restartLoader(R.id.loader_partner_exhibitor_list, getArguments(), partnerExhibitorList);

		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// The activity must implement IActivity, or the cast to reach its toolbar fails.
		super.onActivityCreated(savedInstanceState);

		((IActivity) getActivity()).getToolbar().setTitle(R.string.partner_exhibitor_list_title);
	}
}
