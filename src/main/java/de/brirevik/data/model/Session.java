package de.brirevik.data.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.brirevik.data.dao.SessionDAO;
import de.brirevik.data.util.DateUtil;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.protocol.HttpContext;

/**
 * The current user session or settings.
 */
@DatabaseTable(tableName = "session")
public class Session {

	@DatabaseField(generatedId = true)
	public int _id;

	@DatabaseField(columnName = "userName")
	private String userName;

	@DatabaseField(columnName = "password")
	private String password;

	@DatabaseField(columnName = "show_initial_sync_view")
	private Boolean showInitialSyncView = true;

	@DatabaseField(columnName = "mobile_data")
	private Boolean mobileData = false;

	@DatabaseField(columnName = "tracking")
	private Boolean tracking = true;

	@DatabaseField(columnName = "app_start_count")
	private int appStartCount = 0;

    @DatabaseField(columnName = "steps_on_venue")
    private int stepsOnVenue = 0;
    @DatabaseField(columnName = "minutes_on_venue")
    private int minutesOnVenue = 0;
    @DatabaseField(columnName = "was_at_venue")
    private Boolean wasAtVenue = false;
    @DatabaseField(columnName = "visits_on_venue")
    private String visitsOnVenue;

	private List<Date> visitDates;
	private static Session instance;
	private Context context;
	private HashMap<String, List<IFilter>> filterList = new HashMap<String, List<IFilter>>();

	/**
	 * Only instance() creates sessions, either from the stored row or as a fresh default.
	 */
	private Session() {
	}

	/**
	 * Get the singleton instance.
	 * 
	 * @param context
	 * @return the singleton
	 */
	public static Session instance(Context context) {
		if (instance == null) {
			SessionDAO sessionDAO = SessionDAO.instance(context);
			instance = sessionDAO.getSession();
			if (instance == null) {
				instance = new Session();
			}
			instance.context = context.getApplicationContext();
			instance.visitDates = instance.parseDates(instance.visitsOnVenue);
		}
		return instance;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @return the tracking
	 */
	public Boolean isTracking() {
		return tracking;
	}

	/**
	 * @param tracking
	 *            the tracking to set
	 */
	public void setTracking(Boolean tracking) {
		this.tracking = tracking;
		SessionDAO.instance(context).save(this);
	}

	/**
	 * @return the filterList
	 */
	public List<IFilter> getFilterList(String key) {
		// Returns null, not an empty list, for a key that was never set.
		if (this.filterList.containsKey(key)) {
			return this.filterList.get(key);
		} else {
			return null;
		}
	}

	/**
	 * @param filterList
	 *            the filterList to set
	 */
	public void setFilterList(String key, List<IFilter> filterList, Context context) {
		this.filterList.put(key, filterList);
	}

	/**
	 * Set the credentials for a basic auth.
	 * 
	 * @param userName
	 * @param password
	 */
	public void setCredentials(String userName, String password) {
		this.userName = userName;
		this.password = password;

		// disable initial login view if username and password are given
		if (userName != null && password != null) {
			this.setShowInitialSyncView(false);
		}
		SessionDAO.instance(context).save(this);
	}

	/**
	 * Check if the user is logged in.
	 * 
	 * @return true if the user is logged in to perform a sync.
	 */
	public boolean isLoggedIn() {
		// Only null counts as missing; empty strings still count as logged in.
		return this.userName != null && this.password != null;
	}

    /**
     * Reset the user session
     * 
     * @param loggedIn
     */
	public void setLoggedIn(boolean loggedIn) {
		if (!loggedIn) {
			this.password = null;
			this.userName = null;
			SessionDAO.instance(context).save(this);
		}
	}

    /**
     * 
     * @return wasAtVenue
     */
    public boolean getWasAtVenue() {
        // A row stored without this column reads as null, which is treated as false.
        if (wasAtVenue == null) {
            return false;
        } else {
            return wasAtVenue;
        }
    }

    /**
     * Set the wasAtVenue boolean
     * 
     * @param wasAtVenue
     */
    public void setWasAtVenue(Boolean wasAtVenue) {
        this.wasAtVenue = wasAtVenue;
        SessionDAO.instance(context).save(this);
    }

	/**
	 * @return the initial sync view
	 */
	public boolean showInitialSyncView() {
		return showInitialSyncView;
	}

	/**
	 * @param showInitialSyncView
	 *            the view should be shown the next time?
	 */
	public void setShowInitialSyncView(boolean showInitialSyncView) {
		this.showInitialSyncView = showInitialSyncView;
		SessionDAO.instance(context).save(this);
	}

    /**
     * Apply the authentication to every request.
     */
	public HttpRequestInterceptor getRequestInterceptor() {
		HttpRequestInterceptor preemptiveAuth = new HttpRequestInterceptor() {

			public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {
				AuthState authState = (AuthState) context.getAttribute(ClientContext.TARGET_AUTH_STATE);
				Credentials creds = new UsernamePasswordCredentials(getUserName(), getPassword());
				authState.setAuthScheme(new BasicScheme());
				authState.setCredentials(creds);
			}
		};
		return preemptiveAuth;
	}

	public boolean isMobileData() {
		return mobileData;
	}

	/**
	 * Changes only the in-memory value; it is stored with the next save from another setter.
	 */
	public void setMobileData(Boolean mobileData) {
		this.mobileData = mobileData;
	}

	/**
	 * @return the appStartCount
	 */
	public int getAppStartCount() {
		return appStartCount;
	}

	public void increaseAppStartCount() {
		this.appStartCount++;
		SessionDAO.instance(context).save(this);
	}

    /**
     * check if gps or network is enabled
     */
	@SuppressLint("NewApi")
    public boolean isLocationEnabled() {
		int locationMode = Settings.Secure.LOCATION_MODE_OFF;
		String locationProviders;
	    boolean isLocationEnabled = false;

		// From KitKat on, the location mode is read; a missing setting leaves it at OFF, so the
		// result is false. Earlier versions count any allowed provider as enabled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
		    try {
		    	locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

		    } catch (Settings.SettingNotFoundException e) {
		        e.printStackTrace();
		    }
		    isLocationEnabled = (locationMode != Settings.Secure.LOCATION_MODE_OFF);

		}else{
		    locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		    isLocationEnabled = !TextUtils.isEmpty(locationProviders);
		}
		return isLocationEnabled;
	}

    /**
     *
     * @return distance travelled on venue
     */
	public long getDistanceOnVenue() {
		double distance;

		// Each step counts as 0.7, rounded half up: 1000 steps give 700 and 3 steps give 2.1,
		// which rounds to 2.
		distance = stepsOnVenue * 0.7;

		return Math.round(distance);
	}

    /**
     *
     * @return time spent on venue
     */
	public long getMinutesOnVenue() {
		return minutesOnVenue;
	}

	/**
	 *
	 * @return number of visits on the venue i.e. number of different days
	 */
	public int getVisitsOnVenue() {
		return this.visitDates == null ? 0 : this.visitDates.size();
	}

    /**
     *
     * @return number of steps taken on venue
     */
	public int getStepsOnVenue() { return stepsOnVenue;	}

	/**
	 * Add the date to the visitDates.
	 * This will add a new date, to the list of visitDates and add the updated string
	 * of visitDates to the visitsOnVenue string.
	 *
	 * @param date the date when the user was at the venue
	 */
	public void addVisitOnVenue(Date date){
		// Duplicates are found with Date.equals, which compares exact milliseconds, so two times
		// on the same day count as two visits unless the caller truncates them.
		if (!this.visitDates.contains(date)) {
			this.visitDates.add(date);
			// The whole list is written back as a comma-separated string, which parseDates reads
			// on the next start.
			this.visitsOnVenue = TextUtils.join(",", convertDateToString(this.visitDates));
			SessionDAO.instance(context).save(this);
		}
	}

	/**
	 * Parse dates from a comma separated string which are in the correct format.
	 *
	 * @param datesString contains dates separated by a comma
	 * @return a list of dates or an empty list if no dates are given
	 */
	private List<Date> parseDates(String datesString) {
		List<Date> resultList = new ArrayList<Date>();
		if (datesString != null) {
			// A parse failure ends the loop, keeping dates parsed before it and dropping the rest.
			try {
				String[] splittedDates = datesString.split(",");
				for (String splittedDate : splittedDates) {
					Date date = DateUtil.DATABASE_DATE.parse(splittedDate);
					resultList.add(date);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return resultList;
	}

	/**
	 * Convert dates into strings in the correct format.
	 *
	 * @param input a list of dates
	 * @return a list of strings which are in the correct format
	 */
	private List<String> convertDateToString(Collection<Date> input){
		List<String> strings = new ArrayList<String>();
		for (Date date : input) {
			String string = DateUtil.DATABASE_DATE.format(date);
			strings.add(string);
		}
		return strings;
	}

    /**
     * add steps taken on venue
     */
	public void addStepsOnVenue(int steps) {
		this.stepsOnVenue += steps;
		SessionDAO.instance(context).save(this);
	}

    /**
     * increase minutes
     */
	public void increaseMinutesOnVenue() {
		this.minutesOnVenue++;
		SessionDAO.instance(context).save(this);
	}
}
