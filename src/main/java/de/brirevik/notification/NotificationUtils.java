package de.brirevik.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import de.brirevik.config.Config;
import de.brirevik.hm.R;
import de.brirevik.notification.reminder.UpdateReminderNotificationReceiver;

import java.util.Set;
import java.util.TreeSet;

/**
 * The app's system notifications: bookmark reminders (one, or several stacked in one
 * notification) and beacon messages. The texts of the reminders shown now are kept in the
 * preferences until the reminder notification is dismissed.
 */
public class NotificationUtils {

    private static final String PREFERENCES = "notifications";
    private static final String KEY_VISIBLE_BOOKMARK_NOTIFICATIONS = "visible_bookmark_notifications";
    private static final String CHANNEL_ID = "fairguide";
    private static final String ACTION_DELETE_REMINDER = "de.brirevik.notification.DELETE_REMINDER";

    /**
     * All reminders share one notification, so a new one replaces or stacks onto the last.
     */
    public static final int REMINDER_NOTIFICATION_ID = 1;

    /**
     * The reminder texts shown now, in the order of their text ("<time> <label>").
     */
    public static Set<String> getVisibleBookmarkNotification(Context context) {
        return new TreeSet<>(getPreferences(context).getStringSet(KEY_VISIBLE_BOOKMARK_NOTIFICATIONS, new TreeSet<String>()));
    }

    public static void addNotificationToVisibleList(Context context, String text) {
        Set<String> visible = getVisibleBookmarkNotification(context);
        visible.add(text);
        getPreferences(context).edit().putStringSet(KEY_VISIBLE_BOOKMARK_NOTIFICATIONS, visible).apply();
    }

    public static void emptyVisibleNotificationsList(Context context) {
        getPreferences(context).edit().remove(KEY_VISIBLE_BOOKMARK_NOTIFICATIONS).apply();
    }

    /**
     * One reminder; a tap opens uri (the item's deep link).
     */
    public static void showReminderNotification(Context context, String text, Uri uri) {
        NotificationCompat.Builder builder = createBuilder(context, context.getString(R.string.notification_reminder_title), text, uri)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setDeleteIntent(getDeleteReminderIntent(context));
        notify(context, REMINDER_NOTIFICATION_ID, builder);
    }

    /**
     * Several reminders as the lines of one notification; a tap opens the bookmark list.
     */
    public static void showReminderNotificationStacked(Context context, String[] texts) {
        String title = context.getResources().getQuantityString(R.plurals.notification_reminder_stacked_title, texts.length, texts.length);
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle().setBigContentTitle(title);
        for (String text : texts) {
            style.addLine(text);
        }
        NotificationCompat.Builder builder = createBuilder(context, title, texts[0], getDeepLink(context, "mymesse/merkliste"))
                .setStyle(style)
                .setNumber(texts.length)
                .setDeleteIntent(getDeleteReminderIntent(context));
        notify(context, REMINDER_NOTIFICATION_ID, builder);
    }

    /**
     * A beacon message; a tap opens route (a route of the app or a link with the app's scheme).
     * Each id has its own notification.
     */
    public static void showBeaconNotification(Context context, String title, String text, String route, String id) {
        Uri uri = Uri.parse(route);
        if (uri.getScheme() == null) {
            uri = getDeepLink(context, route);
        }
        NotificationCompat.Builder builder = createBuilder(context, title, text, uri)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        notify(context, REMINDER_NOTIFICATION_ID + 1 + Math.abs(String.valueOf(id != null ? id : route).hashCode() % 100000), builder);
    }

    private static NotificationCompat.Builder createBuilder(Context context, String title, String text, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    private static PendingIntent getDeleteReminderIntent(Context context) {
        // An own action keeps this intent apart from the reminder alarms to the same receiver.
        Intent intent = new Intent(context, UpdateReminderNotificationReceiver.class)
                .setAction(ACTION_DELETE_REMINDER)
                .putExtra(UpdateReminderNotificationReceiver.DELETE_REMINDER, true);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static Uri getDeepLink(Context context, String route) {
        return Uri.parse(Config.instance(context).getSettings().scheme + "://" + route);
    }

    private static void notify(Context context, int id, NotificationCompat.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
