/*
 * Binds the admin pager and its tab strip to an AdminFragment and clears them again. inject finds
 * each required view by id in source and casts it; reset nulls both fields.
 */
package de.brirevik.screens.admin;

import android.view.View;

import butterknife.ButterKnife;

import de.brirevik.hm.R;
import de.brirevik.ui.SlidingTabLayout;

public class AdminFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final de.brirevik.screens.admin.AdminFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.admin_pager, "field 'viewPager'");
    // The admin_pager view must be an AdminViewPager, or the cast throws ClassCastException.
    target.viewPager = (de.brirevik.screens.admin.AdminViewPager) view;
    view = finder.findRequiredView(source, R.id.admin_pager_tabs, "field 'slidingTabLayout'");
    target.slidingTabLayout = (SlidingTabLayout) view;
  }

  public static void reset(de.brirevik.screens.admin.AdminFragment target) {
    target.viewPager = null;
    target.slidingTabLayout = null;
  }
}
