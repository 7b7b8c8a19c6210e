/*
 * Looks up an ExhibitorContainer's title text, subtitle text and logo views by id and stores them
 * in its fields; reset nulls the same three fields.
 */
package de.brirevik.screens.map.container;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.brirevik.hm.R;

public class ExhibitorContainer$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final de.brirevik.screens.map.container.ExhibitorContainer target, Object source) {
    View view;
    // Every lookup is required: a missing id fails with a message naming the field, so the
    // inflated layout must contain all three views.
    view = finder.findRequiredView(source, R.id.exhibitor_detail_title_text, "field 'exhibitorName'");
    target.exhibitorName = (TextView) view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_subtitle_text, "field 'subtitle'");
    target.subtitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.exhibitor_detail_title_logo, "field 'exhibitorLogo'");
    target.exhibitorLogo = (ImageView) view;
  }

  public static void reset(de.brirevik.screens.map.container.ExhibitorContainer target) {
    target.exhibitorName = null;
    target.subtitle = null;
    target.exhibitorLogo = null;
  }
}
