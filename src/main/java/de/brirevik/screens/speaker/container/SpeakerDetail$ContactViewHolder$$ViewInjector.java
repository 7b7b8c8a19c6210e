/*
 * Fills SpeakerDetail.ContactViewHolder's five fields from views found by id in the given source,
 * and reset nulls all five. contactView is kept as a plain View without a cast. The other four are
 * cast to TextView because they receive text.
 */
package de.brirevik.screens.speaker.container;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.brirevik.hm.R;

public class SpeakerDetail$ContactViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SpeakerDetail.ContactViewHolder target, Object source) {
    View view;
    // findRequiredView is used for every field, so the source must contain all five ids, or the
    // lookup fails at that field.
    view = finder.findRequiredView(source, R.id.speaker_detail_contact_view, "field 'contactView'");
    target.contactView = view;
    view = finder.findRequiredView(source, R.id.speaker_detail_contact_name, "field 'contactName'");
    target.contactName = (TextView) view;
    view = finder.findRequiredView(source, R.id.speaker_detail_contact_street, "field 'contactStreet'");
    target.contactStreet = (TextView) view;
    view = finder.findRequiredView(source, R.id.speaker_detail_contact_zip_city, "field 'contactZipCity'");
    target.contactZipCity = (TextView) view;
    view = finder.findRequiredView(source, R.id.speaker_detail_contact_website_text, "field 'contactWebsite'");
    target.contactWebsite = (TextView) view;
  }

  public static void reset(SpeakerDetail.ContactViewHolder target) {
    target.contactView = null;
    target.contactName = null;
    target.contactStreet = null;
    target.contactZipCity = null;
    target.contactWebsite = null;
  }
}
