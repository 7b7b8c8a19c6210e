/*
 * Binds the exhibitor list and its search counterpart into an ExhibitorListFragment after the
 * views its base class declares, and clears them in the same layered way.
 */
package de.brirevik.screens.exhibitor;

import android.view.View;

import butterknife.ButterKnife;

import de.brirevik.hm.R;

public class ExhibitorListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final de.brirevik.screens.exhibitor.ExhibitorListFragment target, Object source) {
    // Fields declared in BaseSearchListFragment are bound first, using the same finder and source.
    de.brirevik.BaseSearchListFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.exhibitorList, "field 'exhibitorList'");
    target.exhibitorList = (de.brirevik.screens.exhibitor.container.ExhibitorList) view;
    view = finder.findRequiredView(source, R.id.exhibitor_list_search, "field 'exhibitorListSearch'");
    target.exhibitorListSearch = (de.brirevik.screens.exhibitor.container.ExhibitorListSearch) view;
  }

  public static void reset(de.brirevik.screens.exhibitor.ExhibitorListFragment target) {
    // Base-class fields are cleared before this subclass's own fields.
    de.brirevik.BaseSearchListFragment$$ViewInjector.reset(target);
    target.exhibitorList = null;
    target.exhibitorListSearch = null;
  }
}
