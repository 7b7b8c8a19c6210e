/*
 * Shows one exhibitor's detail screen by inflating a layout with four data-driven views plus a map
 * label overlay, then starting one loader per view, all fed the same fragment arguments. Each of
 * the four views is its own loader callback, so data goes from its loader straight into the view
 * without passing through the fragment. Results from dialogs started from this screen trigger a
 * reload of the detail view or a map re-attach.
 */
package de.brirevik.screens.exhibitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import de.brirevik.BaseFragment;
import de.brirevik.DmagConstants;
import de.brirevik.IActivity;
import de.brirevik.hm.R;
import de.brirevik.map.MapLabelOverlayLayout;
import de.brirevik.screens.exhibitor.container.ExhibitorDetail;
import de.brirevik.screens.map.container.SmallMapView;
import de.brirevik.screens.product.container.ProductGallery;
import de.brirevik.social.container.SocialShareView;

public class ExhibitorDetailFragment extends BaseFragment {

	@InjectView(R.id.exhibitor_detail_view)
	ExhibitorDetail exhibitorDetail;

	@InjectView(R.id.custom_detail_map_view)
	SmallMapView smallMapView;

	@InjectView(R.id.custom_detail_map_view_overlay)
	MapLabelOverlayLayout mapOverlayLayout;

	@InjectView(R.id.product_gallery_layout)
	ProductGallery productGallery;

	@InjectView(R.id.social_share_gallery_layout)
	SocialShareView socialShareView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The injected fields are used straight after this call, so inflateLayout must have bound
		// them before it returns.
		View rootView = inflateLayout(inflater, container, R.layout.fragment_exhibitor_detail);

		exhibitorDetail.setParentFragment(this);
		exhibitorDetail.setMapLabelOverlayLayout(mapOverlayLayout);

		productGallery.withBottomMargin(true, (int) getResources().getDimension(R.dimen.medium_view_margin));

		Bundle arguments = getArguments();

		// restartLoader drops any loader already running under the same id, so a newly created
		// view always starts from fresh data for the exhibitor named in the arguments.
		getLoaderManager().restartLoader(R.id.loader_exhibitor_detail, arguments, exhibitorDetail);
		getLoaderManager().restartLoader(R.id.loader_exhibitor_detail_map, arguments, smallMapView);
		getLoaderManager().restartLoader(R.id.loader_exhibitor_detail_product_list, arguments, productGallery);
		getLoaderManager().restartLoader(R.id.loader_exhibitor_links_list, arguments, socialShareView);

		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		((IActivity)getActivity()).getToolbar().setTitle(R.string.exhibitor_detail_title);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the detail view is reloaded after an alert or note dialog returns OK; the map,
		// products and links keep their data.
		if (resultCode == Activity.RESULT_OK && data != null && (data.getExtras().containsKey("alert_dialog") || data.getExtras().containsKey("note_dialog"))) {
			getLoaderManager().restartLoader(R.id.loader_exhibitor_detail, getArguments(), exhibitorDetail);
		}
		// Re-attaches the map after the navigation dialog whatever its result code; the null check
		// skips this when no view is bound.
		if (requestCode == DmagConstants.NAVIGATION_DIALOG_REQUEST_CODE && smallMapView != null) {
			smallMapView.attachMapView();
		}
	}
}
