/*
 * Binds StartFragment's views by id. It first runs BaseSearchListFragment's binding so the
 * inherited fields are set too, then adds the search-results view and the start list.
 */
package de.brirevik.screens.start;

import android.view.View;

import butterknife.ButterKnife;

import de.brirevik.BaseSearchListFragment$$ViewInjector;
import de.brirevik.hm.R;
import de.brirevik.screens.dispatcher.container.ProgramSearchResults;
import de.brirevik.screens.start.container.StartList;

public class StartFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final de.brirevik.screens.start.StartFragment target, Object source) {
    // The parent binding runs first, against the same source and finder.
    BaseSearchListFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.program_search_results, "field 'programSearchResults'");
    target.programSearchResults = (ProgramSearchResults) view;
    view = finder.findRequiredView(source, R.id.start_list, "field 'startList'");
    target.startList = (StartList) view;
  }

  public static void reset(de.brirevik.screens.start.StartFragment target) {
    // The parent's references are cleared as well, before this class's two fields.
    BaseSearchListFragment$$ViewInjector.reset(target);
    target.programSearchResults = null;
    target.startList = null;
  }
}
