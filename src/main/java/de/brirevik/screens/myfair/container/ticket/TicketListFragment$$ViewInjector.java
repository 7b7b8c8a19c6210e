/*
 * Binds the ticket screen's five views by id into TicketListFragment's fields, casting each to the
 * field's type, and clears them in reset. All lookups are required, so the inflated layout must
 * contain every id, and ticket_list_view must be a TicketList for its cast to succeed.
 */
package de.brirevik.screens.myfair.container.ticket;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import de.brirevik.hm.R;

// Generated code from Butter Knife. Do not modify!
public class TicketListFragment$$ViewInjector {
  /**
   * The fragment's later calls on refreshLayout, ticketList and the public views depend on this
   * binding having run.
   */
  public static void inject(ButterKnife.Finder finder, final de.brirevik.screens.myfair.container.ticket.TicketListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ticket_list_view, "field 'ticketList'");
    target.ticketList = (TicketList) view;
    view = finder.findRequiredView(source, R.id.ticket_list_view_swipe, "field 'refreshLayout'");
    target.refreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.empty_ticket_view, "field 'emptyTicketView'");
    target.emptyTicketView = (EmptyTicketView) view;
    view = finder.findRequiredView(source, R.id.ticket_more_information_layout, "field 'ticketFooterView'");
    target.ticketFooterView = (TicketFooterView) view;
    view = finder.findRequiredView(source, R.id.ticket_view_progress_overlay, "field 'progressOverlay'");
    target.progressOverlay = (RelativeLayout) view;
  }

  /**
   * Drops the fragment's references to all five bound views.
   */
  public static void reset(de.brirevik.screens.myfair.container.ticket.TicketListFragment target) {
    target.ticketList = null;
    target.refreshLayout = null;
    target.emptyTicketView = null;
    target.ticketFooterView = null;
    target.progressOverlay = null;
  }
}
