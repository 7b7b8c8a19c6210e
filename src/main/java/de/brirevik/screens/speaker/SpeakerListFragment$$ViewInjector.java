/*
 * Binds SpeakerListFragment's plain list and search list after first letting the base search-list
 * injector bind the fields the superclass declares. reset mirrors that order, clearing the base
 * fields before its own.
 */
package de.brirevik.screens.speaker;

import android.view.View;

import butterknife.ButterKnife;

import de.brirevik.BaseSearchListFragment$$ViewInjector;
import de.brirevik.hm.R;
import de.brirevik.screens.speaker.container.SpeakerList;
import de.brirevik.screens.speaker.container.SpeakerListSearch;

public class SpeakerListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SpeakerListFragment target, Object source) {
    View view;
    // Inherited fields are bound first, so the superclass's views exist before this class's own
    // fields are filled.
    BaseSearchListFragment$$ViewInjector.inject(finder, target, source);

    view = finder.findRequiredView(source, R.id.speaker_list, "field 'speakerList'");
    target.speakerList = (SpeakerList) view;
    view = finder.findRequiredView(source, R.id.speaker_list_search, "field 'speakerListSearch'");
    target.speakerListSearch = (SpeakerListSearch) view;
  }

  public static void reset(SpeakerListFragment target) {
    // Clears the superclass's bindings through the same base injector before nulling the two
    // fields declared here.
    BaseSearchListFragment$$ViewInjector.reset(target);
    
    target.speakerList = null;
    target.speakerListSearch = null;
  }
}
