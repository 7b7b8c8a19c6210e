/*
 * Exercises the beacon notification path under Robolectric. UrlToNotificationConverter turns a
 * beacon action URL into a localized title, a text and an in-app route.
 * BeaconUtils.ActionUrlNotifier turns ranged beacons into system notifications and remembers which
 * action URLs it has already shown. Notifications are read back from the shadow
 * NotificationManager, and the JVM default locale changed by a test is put back afterwards.
 */
package de.brirevik.notification.beacons;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BeaconsTest {

    /**
     * One beacon action URL with title_ and text_ parameters in German and English only, plus an
     * id that becomes part of the route; the French case therefore has to fall back to English.
     */
    private static final String EXHIBITOR = "http://dmaghm/beacon/exhibitor?title_de=Hier+bei+HDMI&title_en=At+Exhibitor+HDMI&text_en=Come+in&text_de=Komm+rein&id=1132900386686416768";

    private final Application app = RuntimeEnvironment.getApplication();
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * Every notification posted so far through the app's NotificationManager, as recorded by its
     * Robolectric shadow.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Title and text follow the device's language, with English where the URL lacks it. */
    @Test
    public void notificationTextsFollowTheDeviceLanguage() {
        // One converter serves both locales, so each initFromActionUrl call must replace the title
        // and text set by the previous call.
        UrlToNotificationConverter conv = new UrlToNotificationConverter(app);
        Locale.setDefault(Locale.GERMAN);
        conv.initFromActionUrl(EXHIBITOR);
        assertEquals("Hier bei HDMI / Komm rein", conv.getTitle() + " / " + conv.getText());
        // The id query parameter is carried over into the in-app exhibitor route unchanged.
        assertEquals("fairguide://exhibitorlink/1132900386686416768", conv.getRoute());

        Locale.setDefault(Locale.FRENCH);
        conv.initFromActionUrl(EXHIBITOR);
        assertEquals("At Exhibitor HDMI / Come in", conv.getTitle() + " / " + conv.getText());
    }

    /** Job 6: the action URL of a beacon seen while ranging becomes a notification once. */
    @Test
    public void rangedActionUrlIsShownOnce() {
        BeaconUtils.ActionUrlNotifier notifier = new BeaconUtils.ActionUrlNotifier(app);
        Region region = new Region("all_beacons");
        // Two beacons with the same URL in one ranging pass, then the same URL again in a later
        // pass: all three must collapse into one notification, and the URL is stored once in the
        // set returned by getDisplayedActionUrls.
        notifier.didRangeBeaconsInRegion(Arrays.asList(new Beacon(EXHIBITOR), new Beacon(EXHIBITOR)), region);
        notifier.didRangeBeaconsInRegion(Arrays.asList(new Beacon(EXHIBITOR)), region);

        assertEquals(1, notifications().size());
        assertEquals("At Exhibitor HDMI", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("[" + EXHIBITOR + "]", BeaconUtils.getDisplayedActionUrls(app).toString());
    }
}
