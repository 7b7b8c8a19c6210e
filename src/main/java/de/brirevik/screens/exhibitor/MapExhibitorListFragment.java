/*
 * Shows the exhibitor list for the map screen with a single view that serves as filter source,
 * tracking target and loader callback. Both searches and activity creation end in restartLoader,
 * which loads under the plain list loader id.
 */
package de.brirevik.screens.exhibitor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import de.brirevik.BaseSearchListFragment;
import de.brirevik.Filterable;
import de.brirevik.IActivity;
import de.brirevik.analytics.Trackable;
import de.brirevik.hm.R;
import de.brirevik.screens.exhibitor.container.MapExhibitorList;

public class MapExhibitorListFragment extends BaseSearchListFragment {

	@InjectView(R.id.exhibitorList)
	MapExhibitorList exhibitorList;

	@Override
	protected void search(Bundle b) {
		restartLoader(b);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflateLayout(inflater, container, R.layout.fragment_map_exhibitor_list);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		restartLoader(search);

		((IActivity)getActivity()).getToolbar().setTitle(R.string.exhibitor_list_title);
	}

	@Override
	protected Filterable getFilterable() {
		return exhibitorList;
	}

	@Override
	protected void restartLoader(Bundle bundle) {
		// The bundle parameter is not used; the loader always gets getArguments(), on the
		// fragment's own loader manager rather than the activity's.
		getLoaderManager().restartLoader(R.id.loader_exhibitor_list, getArguments(), exhibitorList);
	}

	@Override
	protected Trackable getTrackable() {
		return exhibitorList;
	}
}
