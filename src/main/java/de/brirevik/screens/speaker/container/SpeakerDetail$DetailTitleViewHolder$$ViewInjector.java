/*
 * Fills SpeakerDetail.DetailTitleViewHolder's fields from views found by id in the given source,
 * and reset nulls them again. The name, field and position lookups are cast to TextView. The photo
 * lookup is cast to ImageView.
 */
package de.brirevik.screens.speaker.container;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.brirevik.hm.R;

public class SpeakerDetail$DetailTitleViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SpeakerDetail.DetailTitleViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.speaker_detail_title_name_text, "field 'speakerName'");
    target.speakerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.speaker_detail_title_field_text, "field 'speakerField'");
    target.speakerField = (TextView) view;
    view = finder.findRequiredView(source, R.id.speaker_detail_title_position_text, "field 'speakerPosition'");
    target.speakerPosition = (TextView) view;
    // The ImageView cast is needed because SpeakerDetail loads the speaker photo into this view.
    view = finder.findRequiredView(source, R.id.speaker_detail_title_photo, "field 'speakerPhoto'");
    target.speakerPhoto = (ImageView) view;
  }

  public static void reset(SpeakerDetail.DetailTitleViewHolder target) {
    target.speakerName = null;
    target.speakerField = null;
    target.speakerPosition = null;
    target.speakerPhoto = null;
  }
}
