/*
 * Shows a product's detail and the small map by starting two loaders with the same arguments. Each
 * of the two injected views is its own loader callback. ProductDetail and SmallMapView each read
 * the "id" argument. Both fields must be set by the time restartLoader runs, or the loaders get
 * null callbacks.
 */
package de.brirevik.screens.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import de.brirevik.BaseFragment;
import de.brirevik.IActivity;
import de.brirevik.hm.R;
import de.brirevik.screens.map.container.SmallMapView;
import de.brirevik.screens.product.container.ProductDetail;

/**
 * Shows one product and the small map of its exhibitor's booth, both loading from the route's
 * "id".
 */
public class ProductDetailFragment extends BaseFragment {

    @InjectView(R.id.product_detail_view)
    ProductDetail productDetail;

    @InjectView(R.id.custom_detail_map_view)
    SmallMapView smallMapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateLayout(inflater, container, R.layout.fragment_product_detail);

        Bundle arguments = getArguments();
        // restartLoader drops any earlier loader with that id, so the views always load for the
        // current arguments. The two distinct ids keep the two loads apart.
        getLoaderManager().restartLoader(R.id.loader_product_detail, arguments, productDetail);
        getLoaderManager().restartLoader(R.id.loader_product_detail_map, arguments, smallMapView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((IActivity) getActivity()).getToolbar().setTitle(R.string.product_detail_title);
    }
}
