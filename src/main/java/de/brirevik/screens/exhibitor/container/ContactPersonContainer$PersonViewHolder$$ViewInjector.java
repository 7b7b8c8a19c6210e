/*
 * Binds a PersonViewHolder's seven fields to the views of an inflated contact-person card and
 * clears them again. inject looks up each id in source through the finder. It casts six of the
 * views to TextView and keeps separator as a plain View. reset nulls the same seven fields.
 */
package de.brirevik.screens.exhibitor.container;

import android.view.View;

import butterknife.ButterKnife;

import de.brirevik.hm.R;

public class ContactPersonContainer$PersonViewHolder$$ViewInjector {
  /**
   * The phone label, email and website reuse the ids of the exhibitor contact card. If any id is
   * absent from source, findRequiredView fails with the quoted field description in its message.
   */
  public static void inject(ButterKnife.Finder finder, final de.brirevik.screens.exhibitor.container.ContactPersonContainer.PersonViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_contact_person_name, "field 'personName'");
    target.personName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_contact_person_company, "field 'personCompany'");
    target.personCompany = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_contact_person_telephone_number, "field 'personPhone'");
    target.personPhone = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_contact_telephone_text, "field 'personPhoneText'");
    target.personPhoneText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_contact_email, "field 'personEmail'");
    target.personEmail = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_contact_website, "field 'personWebsite'");
    target.personWebsite = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.separator, "field 'separator'");
    target.separator = view;
  }

  /**
   * Releases every view reference that inject set, so the holder no longer keeps those views
   * reachable.
   */
  public static void reset(de.brirevik.screens.exhibitor.container.ContactPersonContainer.PersonViewHolder target) {
    target.personName = null;
    target.personCompany = null;
    target.personPhone = null;
    target.personPhoneText = null;
    target.personEmail = null;
    target.personWebsite = null;
    target.separator = null;
  }
}
