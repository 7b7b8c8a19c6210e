/*
 * Binds the five child views of the exhibitor detail layout into the matching fields of an
 * ExhibitorDetailFragment, and clears them again; inject runs against the inflated view tree, and
 * reset runs when those views are released.
 */
package de.brirevik.screens.exhibitor;

import android.view.View;

import butterknife.ButterKnife;

import de.brirevik.hm.R;

public class ExhibitorDetailFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted field name if the id is
   * absent. Each cast fails if the layout puts a different view class under that id.
   */
  public static void inject(ButterKnife.Finder finder, final de.brirevik.screens.exhibitor.ExhibitorDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_view, "field 'exhibitorDetail'");
    target.exhibitorDetail = (de.brirevik.screens.exhibitor.container.ExhibitorDetail) view;
    view = finder.findRequiredView(source, R.id.custom_detail_map_view, "field 'smallMapView'");
    target.smallMapView = (de.brirevik.screens.map.container.SmallMapView) view;
    view = finder.findRequiredView(source, R.id.custom_detail_map_view_overlay, "field 'mapOverlayLayout'");
    target.mapOverlayLayout = (de.brirevik.map.MapLabelOverlayLayout) view;
    view = finder.findRequiredView(source, R.id.product_gallery_layout, "field 'productGallery'");
    target.productGallery = (de.brirevik.screens.product.container.ProductGallery) view;
    view = finder.findRequiredView(source, R.id.social_share_gallery_layout, "field 'socialShareView'");
    target.socialShareView = (de.brirevik.social.container.SocialShareView) view;
  }

  public static void reset(de.brirevik.screens.exhibitor.ExhibitorDetailFragment target) {
    target.exhibitorDetail = null;
    target.smallMapView = null;
    target.mapOverlayLayout = null;
    target.productGallery = null;
    target.socialShareView = null;
  }
}
