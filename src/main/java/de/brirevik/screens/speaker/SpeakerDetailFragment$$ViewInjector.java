/*
 * Binds the two views SpeakerDetailFragment needs from a source and clears them again: inject
 * finds each by id as a required view and casts it, and reset nulls both fields.
 */
package de.brirevik.screens.speaker;

import android.view.View;

import butterknife.ButterKnife;

import de.brirevik.hm.R;
import de.brirevik.screens.speaker.container.SpeakerDetail;
import de.brirevik.social.container.SocialShareView;

public class SpeakerDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SpeakerDetailFragment target, Object source) {
    View view;
    // The quoted field name is the description findRequiredView reports if this id is missing from
    // the source.
    view = finder.findRequiredView(source, R.id.speaker_detail_view, "field 'speakerDetail'");
    target.speakerDetail = (SpeakerDetail) view;
    view = finder.findRequiredView(source, R.id.social_share_gallery_layout, "field 'socialShareView'");
    target.socialShareView = (SocialShareView) view;
  }

  public static void reset(SpeakerDetailFragment target) {
    target.speakerDetail = null;
    target.socialShareView = null;
  }
}
