/*
 * Binds and clears the activity's web view: inject looks up the view by its layout id and stores
 * it in the field, and reset sets the field back to null.
 */
package de.brirevik.appinapp;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import de.brirevik.hm.R;

public class AppInAppActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final de.brirevik.appinapp.AppInAppActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_appinapp_webview, "field 'webView'");
    target.webView = (WebView) view;
  }

  public static void reset(de.brirevik.appinapp.AppInAppActivity target) {
    target.webView = null;
  }
}
