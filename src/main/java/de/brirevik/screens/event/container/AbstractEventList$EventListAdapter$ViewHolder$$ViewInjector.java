/*
 * Binds the event row holder's views: the base holder's fields are bound first, then the topline
 * layout and subheadline are looked up by resource id, and ButterKnife's required lookup fails if
 * either id is missing. reset clears the base fields and then these two.
 */
package de.brirevik.screens.event.container;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.brirevik.BaseList$BaseListAdapter$BaseViewHolder$$ViewInjector;
import de.brirevik.hm.R;

public class AbstractEventList$EventListAdapter$ViewHolder$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, AbstractEventList.EventListAdapter.ViewHolder target, Object source) {
    BaseList$BaseListAdapter$BaseViewHolder$$ViewInjector.inject(finder, target, source);
    View view;

    // Labels
    view = finder.findRequiredView(source, R.id.item_topline_layout, "field 'itemToplineLayout'");
    // The casts assume the layout gives these ids these view types.
    target.itemToplineLayout = (LinearLayout) view;

    // Date time
    view = finder.findRequiredView(source, R.id.item_subheadline, "field 'itemSubheadline'");
    target.itemSubheadline = (TextView) view;
  }

  public static void reset(AbstractEventList.EventListAdapter.ViewHolder target) {
    BaseList$BaseListAdapter$BaseViewHolder$$ViewInjector.reset(target);

    target.itemToplineLayout = null;

    target.itemSubheadline = null;
  }
}
