/*
 * Holds the app settings that Config reads from JSON with Gson, plus values derived from them on
 * demand. The venue location is built once from the two coordinates. VenuePeriod parses its date
 * strings again on each getVenueDates call and caches only the start and end dates. The after-show
 * date adds afterShowPeriod days to that cached end.
 */
package de.brirevik.config;

import android.location.Location;

import de.brirevik.data.util.DateUtil;
import de.brirevik.data.util.Logs;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class Settings
{
    public VenuePeriod venuePeriod;

    public TicketSettings ticketSettings;

    public BookmarkSettings bookmarkSettings;

    /**
     * Venue location built from venueLocationLat and venueLocationLon
     */
    private Location venueLocation;

    /**
     * Read only when getVenueLocation first builds the cached location.
     */
    public double venueLocationLat;

    public double venueLocationLon;

    /**
     * The app-in-app link handler compares a clicked link's scheme with this value; a match posts
     * a RouterEvent.
     */
    public String scheme;

    /**
     * Base URL of the MyVenue service (login)
     */
    public String myVenueUrl;

    public boolean beaconsEnabled;

    /**
     * Later changes to venueLocationLat or venueLocationLon have no effect once the cached object
     * exists.
     */
    public Location getVenueLocation()
    {
        if (venueLocation == null)
        {
            venueLocation = new Location("fake");
            venueLocation.setLatitude(venueLocationLat);
            venueLocation.setLongitude(venueLocationLon);
        }
        return venueLocation;
    }

    public class VenuePeriod
    {
        /**
         * Cached first venue date
         */
        private Date start;

        /**
         * Cached last venue date, time set to 23:59:59
         */
        private Date end;

        /**
         * List with dates when trade fair is open
         */
        public List<String> dates = new ArrayList<>();

        /**
         * Days after end of trade fair to view content
         */
        public int afterShowPeriod;

        /**
         * Returns a new list on each call. A ParseException stops parsing at the first bad entry
         * and keeps the dates before it, so ["valid", "bad", "valid"] yields one date.
         */
        public ArrayList<Date> getVenueDates()
        {
            ArrayList<Date> datesList = new ArrayList<>();
            try
            {
                if (dates != null)
                {
                    for (String venueDate : dates)
                    {
                        datesList.add(DateUtil.DATABASE_DATE.parse(venueDate));
                    }
                }
            }
            catch (ParseException ex)
            {
                Logs.e(ex);
            }
            return datesList;
        }

        public Date getVenueStartDate()
        {
            if (start == null)
            {
                // Needs at least one parseable date, since get(0) on an empty list throws
                // IndexOutOfBoundsException. It takes the first entry in the list, not the
                // earliest date, so it relies on the list's order.
                start = getVenueDates().get(0);
            }
            return start;
        }

        public Date getVenueEndDate()
        {
            if (end == null)
            {
                // The last entry parsed is taken as the end date. The dates are parsed twice here,
                // once for the value and once for the size.
                end = getVenueDates().get(getVenueDates().size() - 1);
                Calendar c = new GregorianCalendar();
                c.setTime(end);
                c.set(Calendar.HOUR, 23);
                c.set(Calendar.MINUTE, 59);
                c.set(Calendar.SECOND, 59);

                end = c.getTime();
            }
            return end;
        }

        public List<String> getVenueDateStrings()
        {
            // Returns the live list, not a copy. Changes show in later parses but not in start or
            // end once they are cached.
            return dates;
        }

        public Long[] getVenueDatesAsLong()
        {
            final List<Date> dates = getVenueDates();

            final ArrayList<Long> datesLong = new ArrayList<>();

            for (Date date : dates)
            {
                datesLong.add(date.getTime());
            }

            // Each value is milliseconds since the epoch, in the same order as the parsed dates.
            return datesLong.toArray(new Long[datesLong.size()]);
        }

        /**
         * Get Date until trade fair content should be visible
         *
         * @return Date
         */
        public Date getEndOfAfterShowDate()
        {
            Calendar c = new GregorianCalendar();
            c.setTime(getVenueEndDate());
            // Calendar.add moves across month ends. Example: an end on the 30th with
            // afterShowPeriod 3 lands on the 2nd or 3rd of the next month, at the same time of
            // day.
            c.add(Calendar.DATE, afterShowPeriod);
            return c.getTime();
        }

    }

    public class TicketSettings
    {
        public String baseUrl;
        public String ticketListUrl;
        public String ticketDownloadLocation;
        public String ticketDownloadPath;
        public String ticketFileExtension;
        public String passbookDownloadLocation;
        public String passbookDownloadPath;
        public String passbookFileExtension;
        public String testURL;
    }

    public class BookmarkSettings
    {
        public List<String> bookmarksToSynchronized = new ArrayList<>();
    }

    private static Settings instance;

    /**
     * check if wearable library is active in application
     * @return true if support required library is available
     */
    public static boolean isWearableSupport()
    {
        return false;
    }

}
