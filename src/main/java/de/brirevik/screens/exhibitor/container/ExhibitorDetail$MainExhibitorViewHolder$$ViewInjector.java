/*
 * Binds the main exhibitor section's container, its header TextView and its
 * SingleLineSingleLinkView link into an ExhibitorDetail.MainExhibitorViewHolder by id, and reset
 * clears those three fields. Each lookup in inject throws when its id is missing from source.
 */
package de.brirevik.screens.exhibitor.container;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.brirevik.hm.R;
import de.brirevik.ui.SingleLineSingleLinkView;

public class ExhibitorDetail$MainExhibitorViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExhibitorDetail.MainExhibitorViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_exhibitor_view, "field 'mainExhibitorView'");
    target.mainExhibitorView = view;
    view = finder.findRequiredView(source, R.id.main_exhibitor_header, "field 'mainExhibitorTitle'");
    target.mainExhibitorTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_exhibitor_link, "field 'mainExhibitorLink'");
    target.mainExhibitorLink = (SingleLineSingleLinkView) view;
  }

  public static void reset(ExhibitorDetail.MainExhibitorViewHolder target) {
    target.mainExhibitorView = null;
    target.mainExhibitorTitle = null;
    target.mainExhibitorLink = null;
  }
}
