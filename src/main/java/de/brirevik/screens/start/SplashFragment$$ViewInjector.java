/*
 * Binds the two views that SplashFragment reads, by looking them up by id in a given source, and
 * clears them again. The lookups here must match the fragment's injected field names and types.
 */
package de.brirevik.screens.start;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import de.brirevik.hm.R;

public class SplashFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final de.brirevik.screens.start.SplashFragment target, Object source) {
    View view;
    // findRequiredView is asked for each view, with a field description for its error; the view is
    // then cast to the field's declared type.
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.dialog_update_splash_headline, "field 'dialogUpdateSplashHeadline'");
    target.dialogUpdateSplashHeadline = (android.view.View) view;
  }

  /**
   * Sets both references to null, so the fragment holds no views once it is reset.
   */
  public static void reset(de.brirevik.screens.start.SplashFragment target) {
    target.mProgressBar = null;
    target.dialogUpdateSplashHeadline = null;
  }
}
