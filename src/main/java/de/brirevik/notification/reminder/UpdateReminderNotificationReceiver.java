/*
 * Turns a reminder broadcast into a notification. A broadcast flagged with DELETE_REMINDER only
 * clears the stored list of visible reminder texts. Any other broadcast formats a text from the
 * label and start time, adds it to that list, and reads the whole list back. A single stored text
 * becomes a notification that opens a URI for the bookmark, while several become one stacked
 * notification, so reminders accumulate until the list is cleared.
 */
package de.brirevik.notification.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import de.brirevik.config.Config;
import de.brirevik.data.dao.BookmarkDAO;
import de.brirevik.data.model.Bookmark;
import de.brirevik.data.util.DateUtil;
import de.brirevik.hm.R;
import de.brirevik.notification.NotificationUtils;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.Set;

public class UpdateReminderNotificationReceiver extends BroadcastReceiver {
    /**
     * Extra keys for the broadcast Intent; a missing id or timestamp reads as 0, so the time shown
     * is then the epoch.
     */
    public static final String BOOKMARK_START_TIMESTAMP = "bookmark_alarm_time";
    public static final String BOOKMARK_ID = "bookmark_id";
    public static final String BOOKMARK_TEXT = "bookmark_text";
    public static final String BOOKMARK_LABEL = "bookmark_label";
    public static final String DELETE_REMINDER = "delete_reminder";

    private static final String TAG = UpdateReminderNotificationReceiver.class.getSimpleName();

    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored first because addToVisibleList reads mContext instead of taking the context as an
        // argument.
        mContext = context;

        if(intent.getBooleanExtra(DELETE_REMINDER, false)){
            NotificationUtils.emptyVisibleNotificationsList(context);
            Log.i(TAG, "empty visible notifications list");
        }else{

            long bookmarkId = intent.getLongExtra(BOOKMARK_ID, 0);
            String bookmarkLabel = intent.getStringExtra(BOOKMARK_LABEL);
            long bookmarkTimestamp = intent.getLongExtra(BOOKMARK_START_TIMESTAMP, 0);
            addToVisibleList(bookmarkLabel, bookmarkTimestamp);

            Set<String> visibleNotifications = NotificationUtils.getVisibleBookmarkNotification(mContext);

            String[] bigText = getBigText(visibleNotifications);

            // With one stored text, which is the one just added, the notification links to this
            // bookmark's route; a stacked notification has no single target.
            if(bigText.length <= 1) {
                Uri uri =  getRouteFromBookmarkId(context, bookmarkId);
                NotificationUtils.showReminderNotification(context, bigText[0], uri);
            }else {
                NotificationUtils.showReminderNotificationStacked(context, bigText);
            }
        }


    }

    /**
     * Builds <scheme>://<authority>/<id> from the stored bookmark's type, for example a Talk with
     * id 42 gives <scheme>://event/42. A missing bookmark throws NullPointerException on
     * bookmark.type, which, like a SQLException, ends at the fallback.
     */
    private Uri getRouteFromBookmarkId(Context context, long id){
        final Uri.Builder builder = new Uri.Builder();

        builder.scheme(Config.instance(context).getSettings().scheme);

        try  {

            Bookmark bookmark = BookmarkDAO.instance(context).getBookmark(id);

            switch (bookmark.type) {
                case "com.hdm_i.dm.dmvenue.domain.Exhibitor":
                    return builder.authority("exhibitor").appendPath(String.valueOf(id)).build();
                case "com.hdm_i.dm.dmvenue.domain.Talk":
                    return builder.authority("event").appendPath(String.valueOf(id)).build();
                case "com.hdm_i.dm.dmvenue.domain.Product":
                    return builder.authority("product").appendPath(String.valueOf(id)).build();
            }
        }catch(SQLException|NullPointerException e){
            e.printStackTrace();
        }

        // Fallback for unknown types and failed lookups: the bookmark list, <scheme>://mymesse/merkliste.
        return builder.authority("mymesse").appendPath("merkliste").build();

    }

    private String[] getBigText(Set<String> visibleNotifications){
        // Copies the set into a String array in the set's iteration order, so stacked entries
        // follow that order.
        Object[] visible = visibleNotifications.toArray();
        return Arrays.copyOf(visible, visible.length, String[].class);
    }


    //Add the new notification to the visible list
    private String addToVisibleList(String textValue, long timestamp) {
        // Fills the resource string with the formatted time first and the label second; the text
        // stored here is what the notifications later show.
        String formattedTime = DateUtil.getTime(new Date(timestamp));
        String notificationText = mContext.getString(R.string.notification_reminder_text, formattedTime, textValue);
        NotificationUtils.addNotificationToVisibleList(mContext, notificationText);

        return notificationText;
    }
}
