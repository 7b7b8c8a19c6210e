/*
 * Binds and unbinds the widget fields of BaseList's row view holder. inject looks up each of nine
 * ids with findOptionalView and casts the match into the matching field, and reset sets the same
 * nine fields back to null. Every lookup is optional, so a row layout without one of the ids
 * leaves that field null instead of failing. This is why code using the holder checks fields such
 * as itemBottomBorder before using them.
 */
package de.brirevik;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.brirevik.hm.R;
import de.brirevik.ui.HtmlTextView;
import de.brirevik.util.TextIcon;

// Generated code from Butter Knife. Do not modify!
public class BaseList$BaseListAdapter$BaseViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final de.brirevik.BaseList.BaseListAdapter.BaseViewHolder target, Object source) {
    View view;
    // Each cast throws a ClassCastException if the layout's view under that id is not of the
    // field's type. A missing view gives null, which casts without error.
    view = finder.findOptionalView(source, R.id.item_topline);
    target.itemTopline = (HtmlTextView) view;
    view = finder.findOptionalView(source, R.id.item_headline);
    target.itemHeadline = (TextView) view;
    view = finder.findOptionalView(source, R.id.item_icon);
    target.itemIcon = (TextView) view;
    view = finder.findOptionalView(source, R.id.item_visited_icon);
    target.itemVisitedIcon = (TextIcon) view;
    view = finder.findOptionalView(source, R.id.item_note_icon);
    target.itemNoteIcon = (TextIcon) view;
    view = finder.findOptionalView(source, R.id.item_alarm_icon);
    target.itemAlarmIcon = (TextIcon) view;
    view = finder.findOptionalView(source, R.id.item_subheadline);
    target.itemSubheadline = (TextView) view;
    view = finder.findOptionalView(source, R.id.item_border_bottom);
    target.itemBottomBorder = view;
    target.itemToplineLayout = (LinearLayout) finder.findOptionalView(source, R.id.item_topline_layout);
  }

  public static void reset(de.brirevik.BaseList.BaseListAdapter.BaseViewHolder target) {
    target.itemTopline = null;
    target.itemHeadline = null;
    target.itemIcon = null;
    target.itemVisitedIcon = null;
    target.itemNoteIcon = null;
    target.itemAlarmIcon = null;
    target.itemSubheadline = null;
    target.itemBottomBorder = null;
    target.itemToplineLayout = null;
  }
}
