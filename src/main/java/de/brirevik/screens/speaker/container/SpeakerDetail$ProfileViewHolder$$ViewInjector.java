/*
 * Fills SpeakerDetail.ProfileViewHolder's fields from views found by id in the source, and reset
 * nulls them. profileView stays an uncast View. The description is cast to ExpandableTextView and
 * its header to TextView.
 */
package de.brirevik.screens.speaker.container;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.brirevik.hm.R;
import de.brirevik.ui.ExpandableTextView;

public class SpeakerDetail$ProfileViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SpeakerDetail.ProfileViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_description_view, "field 'profileView'");
    target.profileView = view;
    view = finder.findRequiredView(source, R.id.detail_description, "field 'detailDescription'");
    // The ExpandableTextView type is what lets the holder later set line spacing and a track type
    // on the description.
    target.detailDescription = (ExpandableTextView) view;
    view = finder.findRequiredView(source, R.id.detail_description_header, "field 'detailDescriptionTitle'");
    target.detailDescriptionTitle = (TextView) view;
  }

  public static void reset(SpeakerDetail.ProfileViewHolder target) {
    target.profileView = null;
    target.detailDescription = null;
    target.detailDescriptionTitle = null;
  }
}
