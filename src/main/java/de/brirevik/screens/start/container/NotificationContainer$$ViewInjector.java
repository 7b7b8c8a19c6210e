/*
 * Binds NotificationContainer's five view fields to views looked up by id in a source. It also
 * wires two click listeners that forward to the container's open and close methods, and reset
 * clears the fields again.
 */
package de.brirevik.screens.start.container;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.brirevik.hm.R;

public class NotificationContainer$$ViewInjector {
  /**
   * findRequiredView fails with the given description when an id is absent, so the source must
   * contain all five ids. The casts also require container to be a ViewGroup and the other four
   * views to be TextViews.
   */
  public static void inject(ButterKnife.Finder finder, final NotificationContainer target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container' and method 'open'");
    target.container = (ViewGroup) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.open(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_headline, "field 'itemHeadline'");
    target.itemHeadline = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_icon, "field 'itemIcon'");
    target.itemIcon = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_subheadline, "field 'itemSubheadline'");
    target.itemSubheadline = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_close, "field 'itemClose' and method 'close'");
    target.itemClose = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.close(p0);
        }
      });
  }

  /**
   * Only the fields are nulled; the click listeners set in inject stay on the views.
   */
  public static void reset(NotificationContainer target) {
    target.container = null;
    target.itemHeadline = null;
    target.itemIcon = null;
    target.itemSubheadline = null;
    target.itemClose = null;
  }
}
