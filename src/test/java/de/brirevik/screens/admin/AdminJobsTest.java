package de.brirevik.screens.admin;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.altbeacon.beacon.BeaconManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import de.brirevik.AppJobsSupport;
import de.brirevik.hm.R;
import de.brirevik.notification.beacons.BeaconUtils;
import de.brirevik.smartad.AdBannerView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of ads, admin and beacons, run as the start command runs them: the app is launched
 * from its splash and routes are posted as links post them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdminJobsTest extends AppJobsSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Jobs 1 and 4: the banner sits at the bottom of the main screen, hidden without an ad; a click
     * on an ad opens its URL through the Router, here the admin pager with its info page.
     */
    @Test
    public void bannerClickOpensAdminPagerWithDatabaseVersion() throws Exception {
        launch();
        AdBannerView banner = (AdBannerView) activity.findViewById(R.id.ad_banner);
        assertEquals(R.id.main_content, ((View) banner.getParent()).getId());
        assertEquals(View.GONE, banner.getVisibility());

        banner.open("setting");
        settle(1500);
        AdminFragment admin = (AdminFragment) shown();
        assertEquals("Info", tab(admin, 0).getText().toString());
        assertEquals("Beacons", tab(admin, 1).getText().toString());
        assertEquals("20270401", ((TextView) activity.findViewById(R.id.admin_info_database_version)).getText().toString());
    }

    /**
     * Jobs 5 and 6: with Bluetooth LE on and beacons enabled, the main screen starts ranging; a
     * test button shows its beacon notification with the route it names; reset clears the shown
     * action URLs and ranging starts again. Each scan period shows once, also after a resume.
     */
    @Test
    public void beaconPageShowsNotificationAndResetRestartsRanging() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        de.brirevik.config.Config.instance(app).getSettings().beaconsEnabled = true;
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(app);
        launch();
        assertEquals(1, beaconManager.getRangedRegions().size());

        route("setting");
        AdminFragment admin = (AdminFragment) shown();
        tab(admin, 1).performClick();
        settle(1000);
        AdminBeaconFragment page = null;
        for (Fragment fragment : admin.getChildFragmentManager().getFragments()) {
            if (fragment instanceof AdminBeaconFragment) {
                page = (AdminBeaconFragment) fragment;
            }
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        settle(500);
        assertEquals("Foreground scan period: 1100 milliseconds", page.foregroundScanPeriod.getText().toString());
        page.exhibitor.performClick();
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("At Exhibitor HDMI", notifications.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("fairguide://exhibitorlink/1132900386686416768",
                shadowOf(notifications.get(0).contentIntent).getSavedIntent().getDataString());

        BeaconUtils.showActionUrlNotification(app, "http://dmaghm/beacon/welcome");
        page.reset.performClick();
        assertEquals("[]", page.displayedActionUrls.getText().toString());
        assertEquals(1, beaconManager.getRangedRegions().size());
    }

    private static TextView tab(AdminFragment admin, int position) {
        return (TextView) ((ViewGroup) admin.slidingTabLayout.getChildAt(0)).getChildAt(position);
    }
}
