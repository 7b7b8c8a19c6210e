/*
 * Drives UpdateReminderNotificationReceiver directly with hand-built alarm intents and reads the
 * result from the shadow NotificationManager under the single reminder notification id. The latest
 * notification under that id lists every due reminder. A saved bookmark decides where a tap leads;
 * the content intent is replayed into MainActivity to see which fragment opens. The delete intent,
 * fed back to the same receiver, empties the visible reminders kept by NotificationUtils, so a
 * later reminder starts a fresh notification.
 */
package de.brirevik.notification.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

import de.brirevik.AppTestSupport;
import de.brirevik.MainActivity;
import de.brirevik.data.dao.BookmarkDAO;
import de.brirevik.data.model.Bookmark;
import de.brirevik.hm.R;
import de.brirevik.notification.NotificationUtils;
import de.brirevik.screens.exhibitor.ExhibitorDetailFragment;
import de.brirevik.screens.myfair.MyFairFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: a due reminder shows "<time> <label>" and opens its item by its deep link; several are
 * stacked; dismissing the notification clears them.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateReminderNotificationReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void oneReminderOpensItsItemSeveralAreStackedAndDismissClears() throws Exception {
        AppTestSupport.launch();
        // Only id 1007 gets a bookmark, typed as an exhibitor; the reminders for id 1 have none,
        // which the last step uses for the fallback link.
        Bookmark bookmark = new Bookmark();
        bookmark._id = 1007L;
        bookmark.type = "com.hdm_i.dm.dmvenue.domain.Exhibitor";
        BookmarkDAO.instance(context).save(bookmark);

        Notification one = receive(1007, "Cloudwerk Software", 9, 30);
        // The text is the start time in two-digit hours and minutes, built in receive from hour 9
        // and minute 30, followed by the label.
        assertEquals("09:30 Cloudwerk Software", one.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(open(one).getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ExhibitorDetailFragment);

        // A second reminder before any dismissal: the notification under the same id now holds
        // both as text lines, in the order they arrived.
        Notification two = receive(1, "Unbekannt", 10, 0);
        CharSequence[] lines = two.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals(2, lines.length);
        assertEquals("09:30 Cloudwerk Software", lines[0].toString());
        assertEquals("10:00 Unbekannt", lines[1].toString());

        // The delete intent is what the system sends when the notification is swiped away;
        // replaying it into the receiver must clear the visible set.
        new UpdateReminderNotificationReceiver().onReceive(context, shadowOf(two.deleteIntent).getSavedIntent());
        assertTrue(NotificationUtils.getVisibleBookmarkNotification(context).isEmpty());

        // An item without a bookmark falls back to the bookmark list.
        Notification fallback = receive(1, "Unbekannt", 10, 0);
        // No bookmark exists for id 1, so the tap target is the bookmark list link instead of an
        // item link.
        assertEquals("fairguide://mymesse/merkliste", shadowOf(fallback.contentIntent).getSavedIntent().getDataString());
        assertTrue(open(fallback).getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MyFairFragment);
    }

    /**
     * Builds the intent an alarm would deliver, with id, label and a start time on a fixed day at
     * the given hour and minute in the default time zone. It then runs the receiver synchronously
     * and returns whatever is posted under the reminder id.
     */
    private Notification receive(long id, String label, int hour, int minute) {
        Intent alarm = new Intent(context, UpdateReminderNotificationReceiver.class)
                .putExtra(UpdateReminderNotificationReceiver.BOOKMARK_ID, id)
                .putExtra(UpdateReminderNotificationReceiver.BOOKMARK_LABEL, label)
                .putExtra(UpdateReminderNotificationReceiver.BOOKMARK_START_TIMESTAMP,
                        new GregorianCalendar(2027, Calendar.APRIL, 13, hour, minute).getTimeInMillis());
        new UpdateReminderNotificationReceiver().onReceive(context, alarm);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(NotificationUtils.REMINDER_NOTIFICATION_ID);
    }

    /** The tap on the notification: its intent starts the activity that takes the app's links. */
    private MainActivity open(Notification notification) throws InterruptedException {
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = AppTestSupport.open(MainActivity.class, tap).setup().get();
        // Gives the routed fragment time to be added before the caller inspects the fragment
        // container.
        AppTestSupport.settle(1000);
        return main;
    }
}
