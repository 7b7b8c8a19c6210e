/*
 * Binds ModulContainer's four views by id in the given source, casting each to its field's type,
 * and clears them on reset. Each id must match the container layout, and each field name must
 * match the container's fields.
 */
package de.brirevik.screens.start.container;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.brirevik.hm.R;

public class ModulContainer$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final de.brirevik.screens.start.container.ModulContainer target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topline, "field 'topline'");
    target.topline = (TextView) view;
    // content_container is the id, but it fills the field named container.
    view = finder.findRequiredView(source, R.id.content_container, "field 'container'");
    target.container = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.topline_right_container, "field 'toplineRightContainer'");
    target.toplineRightContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.topline_right, "field 'toplineRight'");
    target.toplineRight = (TextView) view;
  }

  /**
   * Clears all four references, so the container holds none of its child views once reset.
   */
  public static void reset(de.brirevik.screens.start.container.ModulContainer target) {
    target.topline = null;
    target.container = null;
    target.toplineRightContainer = null;
    target.toplineRight = null;
  }
}
