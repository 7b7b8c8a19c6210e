/*
 * Binds the map exhibitor list into a MapExhibitorListFragment after the base-class views, and on
 * reset clears it after the base-class fields; the view under this id must be a MapExhibitorList,
 * or the cast fails.
 */
package de.brirevik.screens.exhibitor;

import android.view.View;

import butterknife.ButterKnife;

import de.brirevik.hm.R;

public class MapExhibitorListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final de.brirevik.screens.exhibitor.MapExhibitorListFragment target, Object source) {
    de.brirevik.BaseSearchListFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.exhibitorList, "field 'exhibitorList'");
    target.exhibitorList = (de.brirevik.screens.exhibitor.container.MapExhibitorList) view;
  }

  public static void reset(de.brirevik.screens.exhibitor.MapExhibitorListFragment target) {
    de.brirevik.BaseSearchListFragment$$ViewInjector.reset(target);
    target.exhibitorList = null;
  }
}
