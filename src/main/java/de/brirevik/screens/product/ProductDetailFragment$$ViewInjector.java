/*
 * Binds the two views of ProductDetailFragment and unbinds them again. inject looks each view up
 * by id in source and casts it into the fragment's field. findRequiredView fails when the id is
 * not found. reset sets both fields back to null so the fragment no longer holds the views.
 */
package de.brirevik.screens.product;

import android.view.View;

import butterknife.ButterKnife;

import de.brirevik.hm.R;
import de.brirevik.screens.map.container.SmallMapView;
import de.brirevik.screens.product.container.ProductDetail;

public class ProductDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProductDetailFragment target, Object source) {
    View view;
    // The last argument names the field in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.product_detail_view, "field 'productDetail'");
    target.productDetail = (ProductDetail) view;
    view = finder.findRequiredView(source, R.id.custom_detail_map_view, "field 'smallMapView'");
    target.smallMapView = (SmallMapView) view;
  }

  /**
   * Clears the references, after which the fields must not be used until inject runs again.
   */
  public static void reset(ProductDetailFragment target) {
    target.productDetail = null;
    target.smallMapView = null;
  }
}
