/*
 * Binds the three views of SocialShareView by resource id into its package-private fields, and
 * clears them again. inject finds each id in source through the finder, which gets a field
 * description to report when a required view is absent. It casts each result to the field's type,
 * and reset sets all three fields back to null.
 */
package de.brirevik.social.container;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.brirevik.hm.R;

public class SocialShareView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final de.brirevik.social.container.SocialShareView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'");
    target.layoutRoot = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.detail_social_share_gallery, "field 'socialShareGallery'");
    target.socialShareGallery = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.detail_social_header, "field 'socialShareGalleryTitle'");
    target.socialShareGalleryTitle = (TextView) view;
  }

  public static void reset(de.brirevik.social.container.SocialShareView target) {
    target.layoutRoot = null;
    target.socialShareGallery = null;
    target.socialShareGalleryTitle = null;
  }
}
