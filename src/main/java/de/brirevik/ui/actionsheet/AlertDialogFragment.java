/*
 * Builds the reminder dialog: a spinner of the fair's days and a 24-hour time picker, preset from
 * the bookmark's alarm or from a default. Save joins the chosen day with the picked time and
 * passes it to setReminder; remove, offered only when an alarm exists, passes null. setReminder
 * puts the time on the item's bookmark, creating one if needed, schedules or cancels a broadcast
 * alarm, then saves through saveAndReturn and tracks the result. item, trackingType,
 * getItemTrackType and saveAndReturn are inherited from BookmarkDialogFragment.
 */
package de.brirevik.ui.actionsheet;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TimePicker;

import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.config.Config;
import de.brirevik.data.model.Bookmark;
import de.brirevik.data.util.DateUtil;
import de.brirevik.hm.R;
import de.brirevik.notification.reminder.UpdateReminderNotificationReceiver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dialog of the route "alert": sets the reminder of an item's bookmark to a fair day and time,
 * or removes it. A set reminder is scheduled as an alarm that reaches
 * UpdateReminderNotificationReceiver. Returns "alert_dialog".
 */
public class AlertDialogFragment extends BookmarkDialogFragment {

    /**
     * Hour preset when there is no stored alarm; the minute is then set to 0.
     */
    private static final int DEFAULT_HOUR = 10;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_alert, null);
        final Spinner daySpinner = (Spinner) view.findViewById(R.id.alert_dialog_day);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.alert_dialog_time);
        timePicker.setIs24HourView(true);

        final List<Date> days = Config.instance(getActivity()).getSettings().venuePeriod.getVenueDates();
        List<String> dayLabels = new ArrayList<String>();
        // Labels use a German format whatever the device locale. Spinner index i stays matched to
        // days.get(i), which the save handler relies on.
        SimpleDateFormat dayFormat = new SimpleDateFormat("EE, dd.MM.yyyy", Locale.GERMANY);
        for (Date day : days) {
            dayLabels.add(dayFormat.format(day));
        }
        ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, dayLabels);
        dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        daySpinner.setAdapter(dayAdapter);

        // The reminder set before, else today (within the fair) or the fair's first day, at 10:00.
        Bookmark current = item.getBookmark();
        Date shown = current != null && current.alarm != null ? current.alarm : new Date();
        // The loop keeps the last matching day. When nothing matches, such as a stored alarm
        // outside the fair, index 0 is shown but the alarm's own hour and minute are still preset.
        int dayIndex = 0;
        for (int i = 0; i < days.size(); i++) {
            if (DateUtil.isSameDay(days.get(i), shown)) {
                dayIndex = i;
            }
        }
        daySpinner.setSelection(dayIndex);
        boolean hasAlarm = current != null && current.alarm != null;
        timePicker.setCurrentHour(hasAlarm ? DateUtil.getDatePart(shown, Calendar.HOUR_OF_DAY) : DEFAULT_HOUR);
        timePicker.setCurrentMinute(hasAlarm ? DateUtil.getDatePart(shown, Calendar.MINUTE) : 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.alert_dialog_title)
                .setView(view)
                .setPositiveButton(R.string.dialog_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Takes the date from the chosen fair day and the hour and minute from the
                        // picker. Seconds and milliseconds are cleared, so a picker value of 14:30
                        // yields exactly 14:30:00.000 on that day in the default time zone.
                        Calendar alarm = Calendar.getInstance();
                        alarm.setTime(days.get(daySpinner.getSelectedItemPosition()));
                        alarm.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                        alarm.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                        alarm.set(Calendar.SECOND, 0);
                        alarm.set(Calendar.MILLISECOND, 0);
                        setReminder(alarm.getTime());
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null);
        // Only an existing alarm can be removed, so setReminder(null) always finds an existing
        // bookmark.
        if (hasAlarm) {
            builder.setNeutralButton(R.string.alert_dialog_remove, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setReminder(null);
                }
            });
        }
        return builder.create();
    }

    /**
     * Stores the reminder (null removes it), schedules or cancels its alarm and returns.
     */
    private void setReminder(Date time) {
        // The application context outlives the dialog's activity, which the broadcast and alarm
        // must do.
        Context context = getActivity().getApplicationContext();
        // Saving a reminder on an item that is not bookmarked yet bookmarks it.
        Bookmark bookmark = ActionSheetFactory.getOrCreateBookmark(item);
        bookmark.alarm = time;

        // PendingIntent matching ignores extras, so the cancel path finds the scheduled alarm even
        // though its intent lacks the start timestamp.
        Intent intent = new Intent(context, UpdateReminderNotificationReceiver.class);
        intent.putExtra(UpdateReminderNotificationReceiver.BOOKMARK_ID, item.getId().longValue());
        intent.putExtra(UpdateReminderNotificationReceiver.BOOKMARK_LABEL, item.getBookmarkLabel());
        if (time != null) {
            intent.putExtra(UpdateReminderNotificationReceiver.BOOKMARK_START_TIMESTAMP, time.getTime());
        }
        // One alarm per item: the item's id is the request code, so a new time replaces the old.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, item.getId().intValue(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (time != null) {
            // RTC_WAKEUP counts wall-clock time and wakes the device; a time already past fires at
            // once.
            alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTime(), pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }

        // Saving happens before tracking. The flag sent to analytics is true for a set reminder
        // and false for a removed one.
        saveAndReturn(bookmark, "alert_dialog");
        AnalyticsHelper.actionAlertTrack(trackingType, getItemTrackType(), time != null);
    }
}
