/*
 * Binds the map_exhibitor child view into the container's exhibitorContainer field, and clears
 * that field again on reset.
 */
package de.brirevik.screens.map.container;

import android.view.View;

import butterknife.ButterKnife;

import de.brirevik.hm.R;

public class BoothResultContainer$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final de.brirevik.screens.map.container.BoothResultContainer target, Object source) {
    View view;
    // The lookup is required, so a missing id fails with a message naming this field.
    view = finder.findRequiredView(source, R.id.map_exhibitor, "field 'exhibitorContainer'");
    target.exhibitorContainer = (de.brirevik.screens.map.container.ExhibitorContainer) view;
  }

  public static void reset(de.brirevik.screens.map.container.BoothResultContainer target) {
    target.exhibitorContainer = null;
  }
}
