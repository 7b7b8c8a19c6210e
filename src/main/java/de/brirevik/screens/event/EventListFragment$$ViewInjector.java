/*
 * Binds EventListFragment's list container after the search-list base has bound its own views, and
 * clears it after the base's reset.
 */
package de.brirevik.screens.event;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import de.brirevik.BaseSearchListFragment$$ViewInjector;
import de.brirevik.hm.R;

public class EventListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EventListFragment target, Object source) {
    View view;
    // The base goes first, so this method handles only the one field the subclass adds.
    BaseSearchListFragment$$ViewInjector.inject(finder, target, source);

    view = finder.findRequiredView(source, R.id.event_list_container, "field 'eventListContainer'");
    target.eventListContainer = (FrameLayout) view;
  }

  public static void reset(EventListFragment target) {
    BaseSearchListFragment$$ViewInjector.reset(target);

    target.eventListContainer = null;
  }
}
