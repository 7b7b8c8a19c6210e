/*
 * Binds the four views behind EventDetailFragment's injected fields and clears them again. inject
 * looks up each view by id in the source and casts it to its field's type. It must run before
 * onCreateView hands those fields to restartLoader as callbacks. reset nulls all four fields so
 * the fragment keeps no views.
 */
package de.brirevik.screens.event;

import android.view.View;

import butterknife.ButterKnife;

import de.brirevik.hm.R;
import de.brirevik.screens.event.container.EventDetail;
import de.brirevik.screens.exhibitor.container.ContactContainer;
import de.brirevik.screens.exhibitor.container.ContactPersonContainer;
import de.brirevik.screens.map.container.SmallMapView;

public class EventDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EventDetailFragment target, Object source) {
    View view;
    // The quoted text names the field in the failure message when the id is missing from the
    // layout; the cast below fails if the view there is of another type.
    view = finder.findRequiredView(source, R.id.event_detail_view, "field 'eventDetail'");
    target.eventDetail = (EventDetail) view;
    view = finder.findRequiredView(source, R.id.custom_detail_map_view, "field 'smallMapView'");
    target.smallMapView = (SmallMapView) view;
    view = finder.findRequiredView(source, R.id.event_detail_contact_container, "field 'contactContainer'");
    target.contactContainer = (ContactContainer) view;
    view = finder.findRequiredView(source, R.id.event_detail_contact_person_container, "field 'contactPersonContainer'");
    target.contactPersonContainer = (ContactPersonContainer) view;
  }

  public static void reset(EventDetailFragment target) {
    target.eventDetail = null;
    target.smallMapView = null;
    target.contactContainer = null;
    target.contactPersonContainer = null;
  }
}
