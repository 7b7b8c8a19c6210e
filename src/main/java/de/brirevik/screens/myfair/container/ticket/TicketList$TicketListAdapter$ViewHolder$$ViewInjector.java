/*
 * Binds the four views of one ticket row into the fields of the TicketList adapter's ViewHolder by
 * resource id, and clears them again in reset; the row layout must contain all four ids, since
 * every lookup is a required one.
 */
package de.brirevik.screens.myfair.container.ticket;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.brirevik.hm.R;

// Generated code from Butter Knife. Do not modify!
public class TicketList$TicketListAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup fails if its id is absent from source; the three text ids are cast to TextView,
   * while the row root stays a plain View that later receives the click listener.
   */
  public static void inject(ButterKnife.Finder finder, final de.brirevik.screens.myfair.container.ticket.TicketList.TicketListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_ticket_view, "field 'ticketView'");
    target.ticketView = view;
    view = finder.findRequiredView(source, R.id.item_headline, "field 'ticketTitle'");
    target.ticketTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_subheadline, "field 'ticketRegistrationCode'");
    target.ticketRegistrationCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_topline, "field 'ticketType'");
    target.ticketType = (TextView) view;
  }

  /**
   * Drops the holder's references to all four row views.
   */
  public static void reset(de.brirevik.screens.myfair.container.ticket.TicketList.TicketListAdapter.ViewHolder target) {
    target.ticketView = null;
    target.ticketTitle = null;
    target.ticketRegistrationCode = null;
    target.ticketType = null;
  }
}
