/*
 * Binds a ContactViewHolder's fields to the views of an inflated contact card and clears them
 * again. inject looks up each of nine ids in source through the finder and stores the result,
 * casting every view except contactView to TextView. reset sets the same nine fields back to null,
 * so both methods must cover the same fields.
 */
package de.brirevik.screens.exhibitor.container;

import android.view.View;

import butterknife.ButterKnife;

import de.brirevik.hm.R;

public class ContactContainer$ContactViewHolder$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from source, and puts the quoted field description
   * in its message. A view of the wrong type under one of the TextView ids fails at the cast
   * instead.
   */
  public static void inject(ButterKnife.Finder finder, final de.brirevik.screens.exhibitor.container.ContactContainer.ContactViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_contact_view, "field 'contactView'");
    target.contactView = view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_contact_name, "field 'contactName'");
    target.contactName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_contact_street, "field 'contactStreet'");
    target.contactStreet = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_contact_zip_city, "field 'contactZipCity'");
    target.contactZipCity = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_contact_country, "field 'contactCountry'");
    target.contactCountry = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_contact_telephone_number, "field 'contactPhone'");
    target.contactPhone = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_contact_telephone_text, "field 'contactPhoneText'");
    target.contactPhoneText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_contact_website, "field 'contactWebsite'");
    target.contactWebsite = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_contact_email, "field 'contactEmail'");
    target.contactEmail = (android.widget.TextView) view;
  }

  /**
   * Drops every view reference taken by inject, so the holder no longer keeps those views
   * reachable.
   */
  public static void reset(de.brirevik.screens.exhibitor.container.ContactContainer.ContactViewHolder target) {
    target.contactView = null;
    target.contactName = null;
    target.contactStreet = null;
    target.contactZipCity = null;
    target.contactCountry = null;
    target.contactPhone = null;
    target.contactPhoneText = null;
    target.contactWebsite = null;
    target.contactEmail = null;
  }
}
