/*
 * Binds the views of the inflated map layout to MapFragment's fields and clears them again. inject
 * first lets the base fragment's injector bind the views it owns, then looks up each id in source
 * and casts it to the field's type. reset nulls the base fields first and then the same fields in
 * the same order.
 */
package de.brirevik.screens.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.brirevik.BaseSearchListFragment$$ViewInjector;
import de.brirevik.hm.R;
import de.brirevik.map.MapLabelOverlayLayout;
import de.brirevik.screens.map.container.BoothResultContainer;
import de.brirevik.screens.map.container.SearchResultContainer;

public class MapFragment$$ViewInjector {
  /**
   * The finder decides how source is searched, so the same code serves an Activity, a View or a
   * fragment root. The field description passed with each id goes into ButterKnife's error when a
   * required view is absent.
   */
  public static void inject(ButterKnife.Finder finder, final MapFragment target, Object source) {
    BaseSearchListFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.map_loading, "field 'loadingTextView'");
    target.loadingTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.map_search_resultList, "field 'searchResultContainer'");
    target.searchResultContainer = (SearchResultContainer) view;
    view = finder.findRequiredView(source, R.id.map_booth_result, "field 'boothResultContainer'");
    target.boothResultContainer = (BoothResultContainer) view;
    view = finder.findRequiredView(source, R.id.map_overlay_result, "field 'mapLabelOverlayLayout'");
    target.mapLabelOverlayLayout = (MapLabelOverlayLayout) view;
    view = finder.findRequiredView(source, R.id.list_button, "field 'listButton'");
    target.listButton = (ImageView) view;
    view = finder.findRequiredView(source, R.id.position_button, "field 'positionButton'");
    target.positionButton = (ImageView) view;
    view = finder.findRequiredView(source, R.id.progress_overlay, "field 'progressOverlay'");
    target.progressOverlay = (RelativeLayout) view;
  }

  /**
   * After this, any access to these fields until the next inject throws a NullPointerException.
   */
  public static void reset(MapFragment target) {
    BaseSearchListFragment$$ViewInjector.reset(target);
    target.loadingTextView = null;
    target.searchResultContainer = null;
    target.boothResultContainer = null;
    target.mapLabelOverlayLayout = null;
    target.listButton = null;
    target.positionButton = null;
    target.progressOverlay = null;
  }
}
