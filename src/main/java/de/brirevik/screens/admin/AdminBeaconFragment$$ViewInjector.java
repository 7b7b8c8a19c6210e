/*
 * Binds the views of the beacon admin screen to the matching fields of an AdminBeaconFragment, and
 * clears them again. inject looks up each view by id in source through the ButterKnife finder and
 * casts it to the field's type. reset sets every one of those fields back to null, so the fragment
 * no longer holds references to those views.
 */
package de.brirevik.screens.admin;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.brirevik.hm.R;

public class AdminBeaconFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final de.brirevik.screens.admin.AdminBeaconFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted text names the
    // field for that error. A view of another type makes the cast throw ClassCastException.
    view = finder.findRequiredView(source, R.id.foreground_scan_period, "field 'foregroundScanPeriod'");
    target.foregroundScanPeriod = (TextView) view;
    view = finder.findRequiredView(source, R.id.foreground_between_scan_period, "field 'foregroundBetweenScanPeriod'");
    target.foregroundBetweenScanPeriod = (TextView) view;
    view = finder.findRequiredView(source, R.id.background_scan_period, "field 'backgroundScanPeriod'");
    target.backgroundScanPeriod = (TextView) view;
    view = finder.findRequiredView(source, R.id.background_between_scan_period, "field 'backgroundBetweenScanPeriod'");
    target.backgroundBetweenScanPeriod = (TextView) view;
    view = finder.findRequiredView(source, R.id.welcome, "field 'welcome'");
    target.welcome = (Button) view;
    view = finder.findRequiredView(source, R.id.goodbye, "field 'goodbye'");
    target.goodbye = (Button) view;
    view = finder.findRequiredView(source, R.id.exhibitor, "field 'exhibitor'");
    target.exhibitor = (Button) view;
    view = finder.findRequiredView(source, R.id.appinapp, "field 'appinapp'");
    target.appinapp = (Button) view;
    view = finder.findRequiredView(source, R.id.facility, "field 'facility'");
    target.facility = (Button) view;
    // The reset_beacons view goes into the field named reset, which has nothing to do with the
    // static reset method below.
    view = finder.findRequiredView(source, R.id.reset_beacons, "field 'reset'");
    target.reset = (Button) view;
    view = finder.findRequiredView(source, R.id.displayed_action_urls, "field 'displayedActionUrls'");
    target.displayedActionUrls = (TextView) view;
  }

  /**
   * Nulls the same eleven fields that inject sets. A field added to inject must be added here too,
   * or its view stays referenced.
   */
  public static void reset(de.brirevik.screens.admin.AdminBeaconFragment target) {
    target.foregroundScanPeriod = null;
    target.foregroundBetweenScanPeriod = null;
    target.backgroundScanPeriod = null;
    target.backgroundBetweenScanPeriod = null;
    target.welcome = null;
    target.goodbye = null;
    target.exhibitor = null;
    target.appinapp = null;
    target.facility = null;
    target.reset = null;
    target.displayedActionUrls = null;
  }
}
