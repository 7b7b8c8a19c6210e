/*
 * Binds the three views of ExhibitorDetail.DetailPropertiesViewHolder by id inside a source, and
 * reset clears them. The description has to be an ExpandableTextView and the header a TextView, or
 * the cast in inject throws; a missing id fails in findRequiredView.
 */
package de.brirevik.screens.exhibitor.container;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.brirevik.hm.R;
import de.brirevik.ui.ExpandableTextView;

public class ExhibitorDetail$DetailPropertiesViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExhibitorDetail.DetailPropertiesViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_description_view, "field 'profileView'");
    target.profileView = view;
    view = finder.findRequiredView(source, R.id.detail_description, "field 'detailDescription'");
    target.detailDescription = (ExpandableTextView) view;
    view = finder.findRequiredView(source, R.id.detail_description_header, "field 'detailDescriptionTitle'");
    target.detailDescriptionTitle = (TextView) view;
  }

  public static void reset(ExhibitorDetail.DetailPropertiesViewHolder target) {
    target.profileView = null;
    target.detailDescription = null;
    target.detailDescriptionTitle = null;
  }
}
