package de.brirevik.data.util;

import android.util.Pair;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Days are calendar days in the device's time zone.
 */
public class DateUtil {

	/**
	 * Day format of the settings (venuePeriod.dates) and of the stored visit days.
	 */
	public static final DateFormat DATABASE_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	/**
	 * Day and time, e.g. "2027-04-12 08:00:00" for the time-of-day sections.
	 */
	public static final DateFormat DATABASE_DATETIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	/**
	 * Whole calendar days from the day of 'from' to the day of 'to'; negative if 'to' is earlier.
	 */
	public static int differenceInDays(Date from, Date to) {
		long diff = getStartOfDay(to).getTime() - getStartOfDay(from).getTime();
		// rounded, so a day with a daylight saving switch still counts as one
		return (int) Math.round(diff / (24d * 60 * 60 * 1000));
	}

	public static Date addDays(Date date, int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal.getTime();
	}

	/**
	 * The start of the date's day and the start of the following day.
	 */
	public static Pair<Date, Date> getStartEndOfDay(Date date) {
		Date start = getStartOfDay(date);
		return new Pair<Date, Date>(start, addDays(start, 1));
	}

	public static Date getStartOfDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	public static boolean isSameDay(Date first, Date second) {
		// VenueStateManager asks before its first update, with no date yet: that is no match.
		return first != null && second != null && getStartOfDay(first).equals(getStartOfDay(second));
	}

	/**
	 * The time of day as "HH:mm", e.g. "09:30".
	 */
	public static String getTime(Date date) {
		return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
	}

	/**
	 * One Calendar field of the date, e.g. Calendar.DAY_OF_MONTH.
	 */
	public static int getDatePart(Date date, int calendarField) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(calendarField);
	}

	public static String convertMillisToDateTime(long millis, String format, Locale locale) {
		return new SimpleDateFormat(format, locale).format(new Date(millis));
	}
}
