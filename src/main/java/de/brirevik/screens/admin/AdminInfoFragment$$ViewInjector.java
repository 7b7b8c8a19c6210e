/*
 * Binds the database-version label of AdminInfoFragment using findRequiredView and a TextView
 * cast; reset clears that single field.
 */
package de.brirevik.screens.admin;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.brirevik.hm.R;

public class AdminInfoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final de.brirevik.screens.admin.AdminInfoFragment target, Object source) {
    View view;
    // A missing admin_info_database_version view makes findRequiredView fail instead of leaving
    // the field null.
    view = finder.findRequiredView(source, R.id.admin_info_database_version, "field 'adminInfoDatabaseVersion'");
    target.adminInfoDatabaseVersion = (TextView) view;
  }

  public static void reset(de.brirevik.screens.admin.AdminInfoFragment target) {
    target.adminInfoDatabaseVersion = null;
  }
}
