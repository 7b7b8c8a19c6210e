package de.brirevik.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import de.brirevik.analytics.Profile;
import de.brirevik.config.model.Container;
import de.brirevik.config.model.ResourceDeserializer;
import de.brirevik.data.dao.ConfigLocationDAO;
import de.brirevik.data.json.JsonConverter;
import de.brirevik.data.model.ConfigLocation;
import de.brirevik.data.model.Filter;
import de.brirevik.data.util.Logs;
import de.brirevik.notification.banner.IBannerNotificationHandler;
import de.brirevik.notification.banner.NotificationBanner;
import de.brirevik.router.Route;
import de.brirevik.screens.Link;
import de.brirevik.screens.dispatcher.container.Dispatcher;
import de.brirevik.smartad.SmartAdConfig;
import de.brirevik.smartad.SmartAdConfiguration;
import de.brirevik.social.SocialShare;
import de.brirevik.util.TypeFaces;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides access to configuration data.
 * Resolves the configuration locations and provides the correct uri to the reading class.
 */
public class Config {

    public static final String PROGRAMDISPATCHER = "programdispatcher";
    public static final String PROGRAMDISPATCHERSTARTSCREEN = "programdispatcherstartscreen";
    public static final String CUSTOM_ROUTES = "custom_routes";

    private static Config instance;
    public static final String SETTINGS = "settings";
    public static final String ANALYTICS = "analytics";
    public static final String TAG = "Config";
    public static final String ROUTES = "routes";
    public static final String NAVIGATION = "navigation";
    public static final String SOCIALSHARE = "socialshare";
    public static final String STARTSCREEN = "startscreen";
    public static final String TICKET_STARTSCREEN = "ticket_startscreen";
    public static final String SMARTAD = "smartad";
    public static final String NOTIFICATIONBANNER = "notificationbanner";
    public static final String NOTIFICATION_BANNER_UPDATE = "update";
    public static final Uri BASE_URI = Uri.parse("file:///android_asset/");

    @NonNull
    private final Uri writableURI;


    private Context context;

    private List<Route> routes;

    private List<Route> customRoutes;

    private List<Link> navigationItems;

    private List<Dispatcher> programDispatcherItems;
    private List<Dispatcher> startScreenProgramDispatcherItems;

    private List<Container> startScreenContainerList;

    private List<Container> ticketStartScreenContainerList;

    private Settings settings;

    private Gson gson;

    private SmartAdConfiguration smartAdConfiguration;

    private Profile analyticsProfile;

    private List<SocialShare> socialShares;

    private List<NotificationBanner> notificationBanners;

    private Map<String, List<Filter>> filterMap = new HashMap<String, List<Filter>>();

    private Gson getGson()
    {
        if (gson == null)
        {
            gson = new GsonBuilder()
                    .registerTypeAdapter(String.class, new ResourceDeserializer(context.getApplicationContext()))
                    .create();
        }
        return gson;
    }

    /**
     * create config object
     *
     * @param context
     */
    public Config(Context context)
    {
        this.context = context;
        this.writableURI = Uri.fromFile(new File(context.getFilesDir().getAbsolutePath() + "/config"));
    }

    public static Config instance(Context context)
    {
        if (instance == null)
        {
            instance = new Config(context.getApplicationContext());
        }
        return instance;
    }


    /**
     * Save given object to given destination
     * @param destination
     * @param object
     * @param gson
     */
    public void save(String destination, Object object, Gson gson) {
        ConfigLocation configLocation = getConfigLocation(destination);

        if (!configLocation.writable) {
            Logs.e("Config", "File with key:" + destination + " is not writable");
            return;
        }


        Uri uri = ConfigLocation.getSharedPreferencesUrl(configLocation.url);
        JsonConverter.saveObject(object, uri, gson, context);
    }

    public void save(String destination, Object object) {
        save(destination, object, getGson());
    }


    public void resetAllConfigLocationsWithResetOnUpdateFlag() {
        List<ConfigLocation> configLocations = ConfigLocationDAO.instance(context).getConfigLocations();
        if (configLocations != null) {
            SharedPreferences prefs = context.getSharedPreferences("config_prefs", Context.MODE_PRIVATE);

            for (ConfigLocation configLocation : configLocations) {
                // only handle writable locations..
                if (configLocation.writable) {
                    if (configLocation.resetOnUpdate) {
                        String uri = ConfigLocation.getSharedPreferencesUrl(configLocation.url).toString();
                        if (prefs.contains(uri)) {
                            // delete from shared preferences
                            boolean result = prefs.edit().remove(uri).commit();
                            Logs.i(TAG, "deleted " + uri + " from prefs: " + result );
                        }
                    }
                }
            }

        }
    }


    /**
     * provides an list of all venue routes
     *
     * @return list of routes
     */
    public List<Route> getRoutes()
    {
        if (routes == null)
        {
            Type listType = new TypeToken<ArrayList<Route>>()
            {
            }.getType();
            routes = (List) JsonConverter.getObject(listType, getUri(ROUTES), getGson(), context);
        }
        return routes;
    }


    /**
     * provides an list of all venue custom routes
     *
     * @return list of routes
     */
    public List<Route> getCustomRoutes()
    {
        if (customRoutes == null)
        {
            Type listType = new TypeToken<ArrayList<Route>>()
            {
            }.getType();
            customRoutes = (List) JsonConverter.getObject(listType, getUri(CUSTOM_ROUTES), getGson(), context);
        }
        return customRoutes;
    }

    /**
     * provides an settings object of application
     *
     * @return {@link Settings}
     */
    public Settings getSettings()
    {
        if (settings == null)
        {
            settings = (Settings) JsonConverter.getObject(Settings.class, getUri(SETTINGS), getGson(), context);
        }
        return settings;
    }

    /**
     * provides an list of all venue program dispatcher items
     *
     * @return list of program dispatcher items
     */
    public List<Dispatcher> getProgramDispatcherItems()
    {
        if (programDispatcherItems == null)
        {
            Type listType = new TypeToken<ArrayList<Dispatcher>>()
            {
            }.getType();
            programDispatcherItems = (List) JsonConverter.getObject(listType, getUri(PROGRAMDISPATCHER), getGson(), context);
        }
        return programDispatcherItems;
    }

    /**
     * provides an list of all venue program dispatcher items for the start screen
     *
     * @return list of program dispatcher items
     */
    public List<Dispatcher> getProgramDispatcherItemsForStartScreen()
    {
        if (startScreenProgramDispatcherItems == null)
        {
            Type listType = new TypeToken<ArrayList<Dispatcher>>()
            {
            }.getType();
            startScreenProgramDispatcherItems = (List) JsonConverter.getObject(listType, getUri(PROGRAMDISPATCHERSTARTSCREEN), getGson(), context);
        }
        return startScreenProgramDispatcherItems;
    }


    /**
     * provides an list of all venue navigation items
     *
     * @return list of navigation items
     */
    public List<Link> getNavigationItems()
    {
        if (navigationItems == null)
        {
            Type listType = new TypeToken<ArrayList<Link>>()
            {
            }.getType();
            navigationItems = (List) JsonConverter.getObject(listType, getUri(NAVIGATION), getGson(), context);
        }
        return navigationItems;
    }


    /**
     * provides an list of all venue screen container items
     *
     * @return list of venue screen container items
     */
    public List<Container> getStartScreenContainerList()
    {
        if (startScreenContainerList == null)
        {
            Type listType = new TypeToken<ArrayList<Container>>()
            {
            }.getType();
            startScreenContainerList = (List) JsonConverter.getObject(listType, getUri(STARTSCREEN), getGson(), context);
        }
        return startScreenContainerList;
    }


    public List<Container> getTicketStartScreenContainerList() {
        if (ticketStartScreenContainerList == null)
        {
            Type listType = new TypeToken<ArrayList<Container>>()
            {
            }.getType();
           ticketStartScreenContainerList = (List) JsonConverter.getObject(listType, getUri(TICKET_STARTSCREEN), getGson(), context);
        }
        return ticketStartScreenContainerList;
    }

    /**
     * provides a typeface object
     *
     * @return cached typeface object
     */
    public Typeface getFont()
    {
        return TypeFaces.get(context.getApplicationContext());
    }


    /**
     * get smart ad configuration from the "smartad" configuration location
     *
     * @return smartadconfiguration
     */
    public SmartAdConfiguration getSmartAdConfiguration()
    {
        if (smartAdConfiguration == null)
        {
            smartAdConfiguration = (SmartAdConfiguration) JsonConverter.getObject(SmartAdConfiguration.class, getUri(SMARTAD), getGson(), context);
        }
        return smartAdConfiguration;
    }

    /**
     * get interstitial configuration of the smart ad configuration
     *
     * @return interstitial configuration
     */
    public SmartAdConfig getInterstitialConfig()
    {
        return getSmartAdConfiguration().interstitialConfig;
    }

    /**
     * get banner configuration of the smart ad configuration
     *
     * @return banner configuration
     */
    public SmartAdConfig getBannerConfig()
    {
        return getSmartAdConfiguration().bannerConfig;
    }

    /**
     * get analytics profile from the "analytics" configuration location
     *
     * @return analytics profile
     */
    public Profile getAnalyticsProfile()
    {
        if (analyticsProfile == null)
        {
            analyticsProfile = (Profile) JsonConverter.getObject(Profile.class, getUri(ANALYTICS), getGson(), context);
        }
        return analyticsProfile;
    }


    /**
     * returns a list of social share elements from the "socialshare" configuration location
     *
     * @return socialshare
     */
    public List<SocialShare> getSocialShare()
    {
        if (socialShares == null)
        {
            Type listType = new TypeToken<ArrayList<SocialShare>>()
            {
            }.getType();
            socialShares = (List) JsonConverter.getObject(listType, getUri(SOCIALSHARE), getGson(), context);
        }
        return socialShares;
    }

    /**
     * get the notification banners from the "notificationbanner" configuration location, sorted by priority
     *
     * @return a list
     */
    public List<NotificationBanner> getNotificationBanners()
    {
        if (notificationBanners == null)
        {
            Type listType = new TypeToken<ArrayList<NotificationBanner>>()
            {
            }.getType();

            // we have to rebuild the gson here, because of notifications only allowed @Exposed stuff is allowed to be put
            // to json
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(String.class, new ResourceDeserializer(context.getApplicationContext()))
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            notificationBanners = (List) JsonConverter.getObject(listType, getUri(NOTIFICATIONBANNER), gson, context);
            for (NotificationBanner banner : notificationBanners)
            {
                if (banner.handler != null)
                {
                    banner.handlerInstance = createHandler(banner);
                }
            }
            Collections.sort(notificationBanners, new Comparator<NotificationBanner>()
            {
                @Override
                public int compare(NotificationBanner lhs, NotificationBanner rhs)
                {
                    return (lhs.priority < rhs.priority) ? -1 : ((lhs.priority > rhs.priority) ? 1 : 0);
                }
            });
        }
        return notificationBanners;
    }


    /**
     * Set the already shown flag of the first banner notification with the given key and save the banners
     * @param key
     * @param alreadyShown
     */
    public void setBannerNotificationAlreadyShown(String key, boolean alreadyShown) {

        List<NotificationBanner> notifications = getNotificationBanners();

        // find the banner with given key
        if(notifications != null) {
            for(NotificationBanner banner: notifications) {
                if(banner.key.equals(key)) {

                    // we have to rebuild the gson here, because of notifications only allowed @Exposed stuff is allowed to be put
                    // to json
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapter(String.class, new ResourceDeserializer(context.getApplicationContext()))
                            .excludeFieldsWithoutExposeAnnotation()
                            .create();

                    // change field
                    banner.alreadyShown = alreadyShown;
                    save(NOTIFICATIONBANNER, notifications, gson);

                    return;
                }
            }
        }
    }

    private IBannerNotificationHandler createHandler(NotificationBanner notification)
    {
        Class<?> clazz;
        try
        {
            clazz = Class.forName(notification.handler);
            return (IBannerNotificationHandler) clazz.newInstance();
        }
        catch (ClassNotFoundException e)
        {
            Log.e("IntentBuilder", "Fragment in JSON not found.");
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * returns a list of filters from the configuration location with the given name
     *
     * @param name (configuration location key)
     * @return a list of filters
     */
    public List<Filter> getFilter(String name)
    {
        if (!filterMap.containsKey(name))
        {
            Type listType = new TypeToken<ArrayList<Filter>>()
            {
            }.getType();
            List<Filter> filter = (List) JsonConverter.getObject(listType, getUri(name), getGson(), context);
            filterMap.put(name, filter);
        }
        return filterMap.get(name);
    }

    /**
     * provides the full uri of the configuration location with the given key
     *
     * @param location key
     * @return Uri with absolute path
     */
    private Uri getUri(String location)
    {
        ConfigLocation configLocation = getConfigLocation(location);
        return configLocation.getFullUri(context.getApplicationContext(), BASE_URI, writableURI);
    }


    /**
     * Search for any configuration location in the list for the key given
     * @param location
     * @return
     */
    private ConfigLocation getConfigLocation(String location) {
        ConfigLocationDAO dao = ConfigLocationDAO.instance(context);

        return dao.getLocation(location);
    }
}
