/*
 * Looks up the headline and check-mark TextViews of a FilterSelectionContainer.ViewHolder in the
 * source view and stores them in its fields; reset clears both fields again.
 */
package de.brirevik.screens.filter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.brirevik.hm.R;

public class FilterSelectionContainer$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FilterSelectionContainer.ViewHolder target, Object source) {
    View view;
    // The description string names the target field in the error raised when the id is not found
    // in the source.
    view = finder.findRequiredView(source, R.id.item_headline, "field 'itemHeadline'");
    target.itemHeadline = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_checked, "field 'itemChecked'");
    target.itemChecked = (TextView) view;
  }

  public static void reset(FilterSelectionContainer.ViewHolder target) {
    target.itemHeadline = null;
    target.itemChecked = null;
  }
}
