/*
 * Binds each view field of ExhibitorDetail.ContactViewHolder to the view with the matching id
 * inside a source, and clears those fields again. inject looks up eight views through the
 * ButterKnife finder and casts every one except the container to TextView; reset sets the same
 * eight fields to null.
 */
package de.brirevik.screens.exhibitor.container;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.brirevik.hm.R;

public class ExhibitorDetail$ContactViewHolder$$ViewInjector {
  /**
   * findRequiredView throws when an id is absent from source, naming the quoted field in its
   * message, so a layout lacking any of these ids fails here at bind time; a view of another class
   * fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final ExhibitorDetail.ContactViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_contact_view, "field 'contactView'");
    target.contactView = view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_contact_name, "field 'contactName'");
    target.contactName = (TextView) view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_contact_street, "field 'contactStreet'");
    target.contactStreet = (TextView) view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_contact_zip_city, "field 'contactZipCity'");
    target.contactZipCity = (TextView) view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_contact_country, "field 'contactCountry'");
    target.contactCountry = (TextView) view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_contact_telephone_number, "field 'contactPhone'");
    target.contactPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_contact_telephone_text, "field 'contactPhoneText'");
    target.contactPhoneText = (TextView) view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_contact_website, "field 'contactWebsite'");
    target.contactWebsite = (TextView) view;
  }

  /**
   * Drops the references only; the views themselves are left as they are, and target can be
   * injected again later.
   */
  public static void reset(ExhibitorDetail.ContactViewHolder target) {
    target.contactView = null;
    target.contactName = null;
    target.contactStreet = null;
    target.contactZipCity = null;
    target.contactCountry = null;
    target.contactPhone = null;
    target.contactPhoneText = null;
    target.contactWebsite = null;
  }
}
