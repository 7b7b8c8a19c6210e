/*
 * Binds the views of one inflated next-event row to the fields of a NextEventItem, and clears them
 * again. inject looks up each view by id in the source through the ButterKnife finder and casts it
 * to the field's type. reset nulls the same fields, so the item no longer holds its views.
 */
package de.brirevik.screens.start.container.next_events;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.brirevik.hm.R;
import de.brirevik.ui.HtmlTextView;
import de.brirevik.ui.StartNavigationButton;
import de.brirevik.ui.ViewHeaderLabels;

public class NextEventsContainer$NextEventItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final de.brirevik.screens.start.container.next_events.NextEventsContainer.NextEventItem target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_border_top, "field 'borderTop'");
    target.borderTop = view;
    view = finder.findRequiredView(source, R.id.view_header_labels, "field 'viewHeaderLabels'");
    target.viewHeaderLabels = (ViewHeaderLabels) view;
    view = finder.findRequiredView(source, R.id.item_topline, "field 'itemTopline'");
    target.itemTopline = (HtmlTextView) view;
    view = finder.findRequiredView(source, R.id.item_headline, "field 'itemHeadline'");
    target.itemHeadline = (TextView) view;
    // The icon is the one lookup made with findOptionalView, so a layout without item_icon leaves
    // itemIcon null instead of failing. Each required lookup passes a field description that is
    // used when its view is missing.
    view = finder.findOptionalView(source, R.id.item_icon);
    target.itemIcon = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_subheadline, "field 'itemSubheadline'");
    target.itemSubheadline = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_start_navigation, "field 'startNavigation'");
    target.startNavigation = (StartNavigationButton) view;
    view = finder.findRequiredView(source, R.id.clickable_item_area, "field 'clickableItemArea'");
    target.clickableItemArea = view;
  }

  public static void reset(de.brirevik.screens.start.container.next_events.NextEventsContainer.NextEventItem target) {
    target.borderTop = null;
    target.viewHeaderLabels = null;
    target.itemTopline = null;
    target.itemHeadline = null;
    target.itemIcon = null;
    target.itemSubheadline = null;
    target.startNavigation = null;
    target.clickableItemArea = null;
  }
}
