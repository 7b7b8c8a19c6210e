/*
 * Sends navigation requests, given as RouterEvent objects through the default EventBus or direct
 * calls to open, to a screen of the hosting activity. A URI without a scheme is matched against
 * the configured routes. It is then shown as a fragment in the container, as a dialog or as
 * another activity, or it runs one of a few built-in actions. A URI with the configured scheme is
 * matched against the custom routes and rewritten, optionally by a translator class, into a new
 * event that runs through open again. Any other URI is handed to an external viewer if it looks
 * like a web URL. The scheme and both route lists are read from Config once, during construction.
 */
package de.brirevik.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.Patterns;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.config.Config;
import de.brirevik.data.util.Logs;
import de.brirevik.hm.R;
import de.brirevik.router.translator.IRouteTranslator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Router {

    private static final String TAG = Router.class.getSimpleName();

    /**
     * Always an Activity, enforced by init; every intent is started from it.
     */
    protected Context activityContext;

    /**
     * fragmentManager is set only for a FragmentActivity host, and containerId only when one is
     * passed; fragment and dialog routes rely on both.
     */
    protected FragmentManager fragmentManager;
    protected Integer containerId;
    /**
     * Class name of the host activity, compared with route.activity to decide whether a route is
     * shown inside this activity or opens another one.
     */
    private ComponentName componentName;

    /**
     * URIs whose scheme equals this value are matched against customRoutes instead of routes.
     */
    private String SCHEME;

    /**
     * Routes are tried in list order and the first match wins, so a broader pattern placed earlier
     * hides later ones.
     */
    private List<Route> routes = new ArrayList<>();

    private List<Route> customRoutes = new ArrayList<>();

    /**
     * Route paths and argument keys for callers; openFragment treats START as the root screen, and
     * call prefixes dialled numbers with TEL.
     */
    public static final String STATISTICS = "mymesse/auswertung";
    public static final String BOOKMARKS = "mymesse/merkliste";
    public static final String TICKET = "mymesse/tickets";
    public static final String PROGRAM_SEARCH_EVENT_LIST = "program_search_event_list";
    public static final String PROGRAM_SEARCH_EXHIBITOR_LIST = "program_search_exhibitor_list";
    public static final String PROGRAM_SEARCH_PRODUCT_LIST = "program_search_product_list";
    public static final String PROGRAM_SEARCH_PRODUCTCATEGORY_LIST = "program_search_productcategory_list";
    public static final String PROGRAM_SEARCH_SPEAKER_LIST = "program_search_speaker_list";
    public static final String PARTNER_EXHIBITORS = "partner_exhibitors/^1";
    public static final String EXHIBITOR = "exhibitor";
    public static final String PROGRAM_SEARCH = "programm";
    public static final String EXHIBITOR_DETAIL = "exhibitor/^1";
    public static final String EVENT_BY_BLOCK_EVENT = "event_by_blockevent/^1";
    public static final String APPINAPP_SAP = "aia/view/sap";
    public static final String PRODUCT = "product";
    public static final String HIDDEN_SETTINGS = "setting";
    public static final String NOTE = "note";
    public static final String BOOTH_TYPE = "booth_type";
    public static final String BOOTH_TYPE_ID = "booth_type_id";
    public static final String INITIAL_UPDATE = "initialUpdate";
    public static final String INITIAL_SYNC = "initialSync";
    public static final String EVENT = "event";
    public static final String ALERT = "alert";
    public static final String NAVIGATION = "navigation";
    public static final String FILTER_LIST = "filterlist";
    public static final String START = "start";
    public static final String FILTER = "filter?^1=^2";
    public static final String KEY_TARGET_DATE = "targetDate";
    public static final String EVENT_TARGET_DATE = "events?^1=^2";
    public static final String LOGIN = "login";
    public static final String LOGOUT = "logout";
    public static final String CUSTOM_URL_STARTPAGE = "startseite";
    public static final String DEFAULT = START;
    public static final String TEL = "tel:";
    public static final String UPDATE = "update";

    /**
     * Notified in the order they were added, before every matched non-custom route is handled.
     */
    public List<RouterInterceptor> interceptors = new ArrayList<>();

    public Router(Context context) {
        init(context, null);
    }

    public Router(Context context, Integer containerId) {
        init(context, containerId);
    }

    /**
     * The isRegistered check keeps a second registration of the same instance off the bus.
     */
    private void init(Context context, Integer containerId) {
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("context must be a instance of activity");
        }

        this.activityContext = context;

        if (activityContext instanceof FragmentActivity) {
            fragmentManager = ((FragmentActivity) activityContext).getSupportFragmentManager();
            if (containerId != null) {
                this.containerId = containerId;
            }
        }
        componentName = ((Activity) activityContext).getComponentName();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        SCHEME = Config.instance(context).getSettings().scheme;
        routes = Config.instance(context).getRoutes();
        customRoutes = Config.instance(context).getCustomRoutes();
    }

    /**
     * Receives the matched route and the parameters extracted from the URI, before the router acts
     * on them.
     */
    public static interface RouterInterceptor {

        public void open(Route route, Map<String, String> urlParams);

    }

    public void addRouterInterceptor(RouterInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    /**
     * Without this call the bus keeps a reference to the router, and through it the activity, and
     * keeps delivering events to it.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds this handler by the onEvent name and calls it for every posted RouterEvent.
     */
    public void onEvent(RouterEvent e) {
        open(e);
    }

    /**
     * EventBus posts this when a subscriber throws; the error is only logged.
     */
    public void onEvent(SubscriberExceptionEvent exceptionEvent) {
        Logs.e("SubscriberExceptionEvent", exceptionEvent.throwable.getMessage());
    }

    public void open(RouterEvent event) {
        Uri uri = event.getUri();

        if (!TextUtils.isEmpty(uri.getScheme()) && !TextUtils.equals(uri.getScheme(), SCHEME)) {
            tryOpenExtern(event.getUri());
        } else if (TextUtils.isEmpty(uri.getScheme())) {
            Pair<Route, Map<String, String>> results = tryMatchRoutes(uri, routes);
            if (results != null) {
                handleRoute(results.first, results.second, event);
            } else {
                tryOpenExtern(event.getUri());
            }
        } else if (TextUtils.equals(uri.getScheme(), SCHEME)) {
            Pair<Route, Map<String, String>> results = tryMatchRoutes(uri, customRoutes);
            if (results != null) {
                handleCustomRoute(results.first, results.second, event);
            }
        }

    }

    /**
     * Returns the first route for which DeepLinkMatcher yields a non-null parameter map, paired
     * with that map, or null when none matches.
     */
    private Pair<Route, Map<String, String>> tryMatchRoutes(Uri uri, List<Route> routes) {
        Map<String, String> results;
        for (Route route : routes) {
            results = DeepLinkMatcher.match(route, uri);
            if (results != null) {
                return new Pair<>(route, results);
            }
        }
        return null;
    }

    /**
     * Interceptors run first, even for the built-in actions below, so they see every matched
     * route.
     */
    private void handleRoute(Route route, Map<String, String> results, RouterEvent event) {
        callBackInterceptors(route, results);
        if (componentName.getClassName().equals(route.activity)) {
            // Built-in actions need no fragment: rating, dialling the tel_no parameter, or mailing
            // with the event's arguments.
            if (!TextUtils.isEmpty(route.url) && "appbewerten".equals(route.url)) {
                openRateApp();
            } else if (!TextUtils.isEmpty(route.url) && route.url.startsWith("tel/")) {
                call(results.get("tel_no"));
            } else if (!TextUtils.isEmpty(route.url) && route.url.equals("mail")) {
                openMail(event.getArguments());
            } else {
                if (route.dialog) {
                    openDialog(route, results, event);
                } else {
                    openFragment(route, results, event);
                }
            }

        } else {
            // The route belongs to another activity, so it is started by intent rather than shown
            // here.
            openActivity(route, results, event);
        }
    }

    /**
     * Any exception, from reflection, translation or reopening, is logged and swallowed, so a
     * faulty custom route just does nothing.
     */
    private void handleCustomRoute(Route route, Map<String, String> results, RouterEvent event) {
        try {
            if (!TextUtils.isEmpty(route.translator)) {
                Class<?> aClass = Class
                        .forName(route.translator);
                // The translator class needs a public no-argument constructor, because newInstance
                // is used.
                IRouteTranslator routeTranslator = (IRouteTranslator) aClass.newInstance();
                Date before = new Date();
                RouterEvent internalEvent = routeTranslator.translateRoute(route, results, event, activityContext);

                Logs.i("route translation took: " + (new Date().getTime() - before.getTime()) + "ms");

                // A null result from the translator means the link is not followed and is not
                // tracked.
                if (internalEvent != null) {
                    AnalyticsHelper.customUrlTracker(event.getUri().toString());
                    open(internalEvent);
                }

            } else {
                AnalyticsHelper.customUrlTracker(event.getUri().toString());
                // Without a translator the scheme prefix is stripped: "<scheme>://startseite"
                // becomes "startseite", which open then matches against the normal routes.
                open(new RouterEvent(event.getUri().toString().replace(SCHEME + "://", "")));
            }
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }
    }

    private void callBackInterceptors(Route route, Map<String, String> results) {
        if (interceptors.size() > 0) {
            for (RouterInterceptor interceptor : interceptors) {
                interceptor.open(route, results);
            }
        }
    }

    /**
     * The fragment tag is a hash of route, parameters and event, so a repeated request can find
     * the fragment it made before.
     */
    private void openFragment(Route route, Map<String, String> parameters, RouterEvent event) {
        try {
            String hash = String.valueOf(createHash(route, parameters, event));

            Fragment f = fragmentManager.findFragmentByTag(hash);
            // If the fragment already exists, navigation returns to it: START clears the whole
            // back stack, while other routes pop back to the entry named by the hash, leaving it
            // on top because flag 0 is not inclusive.
            if (f != null) {
                if (route.url.equals(START)) {
                    fragmentManager
                            .popBackStack(
                                    null,
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    fragmentManager.popBackStack(hash, 0);
                }

            } else {
                Class<?> aClass = Class
                        .forName(route.fragment);
                Fragment fragment = (Fragment) aClass
                        .newInstance();

                addArguments(parameters, fragment, event);
                // getArguments is not null here because addArguments has just set a fresh Bundle.
                fragment.getArguments().putSerializable("route", route);

                // START becomes the root: the stack is cleared and the fragment is not added to
                // the back stack, so back leaves the activity.
                if (route.url.equals(START)) {
                    fragmentManager
                            .popBackStack(
                                    null,
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    fragmentManager
                            .beginTransaction()
                            .replace(containerId,
                                    fragment,
                                    hash)
                            .commit();
                } else {
                    // Other fragments are pushed under the hash name, which the popBackStack(hash,
                    // 0) above relies on to find them again.
                    fragmentManager
                            .beginTransaction()
                            .replace(containerId,
                                    fragment,
                                    hash)
                            .addToBackStack(hash)
                            .commit();
                }
            }
        } catch (ClassNotFoundException e) {
            Log.e("IntentBuilder", "Fragment in JSON not found.");
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Combines the three hash codes with the usual factor 31, counting null as 0; e.g. hashes 1, 2
     * and 3 give 31*(31*1+2)+3 = 1026. int arithmetic wraps on overflow.
     */
    private int createHash(Route route, Map<String, String> parameters, RouterEvent event) {
        int result = route != null ? route.hashCode() : 0;
        result = 31 * result + (parameters != null ? parameters.hashCode() : 0);
        result = 31 * result + (event != null ? event.hashCode() : 0);
        return result;
    }

    /**
     * CLEAR_TOP finishes any activities above an existing instance of the target in its task. The
     * URI goes in as data and each parameter as a string extra; the event's extra arguments are
     * not passed.
     */
    private void openActivity(Route route, Map<String, String> parameters, RouterEvent event) {
        try {
            Intent intent = new Intent(activityContext,
                    Class.forName(route.activity));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setData(event.getUri());

            for (Map.Entry<String, String> param : parameters.entrySet()) {
                intent.putExtra(param.getKey(), param.getValue());
            }
            activityContext.startActivity(intent);
        } catch (ClassNotFoundException e) {
            Log.e("IntentBuilder", "Activity in JSON not found.");
        } catch (Exception e) {
            Logs.e(e.getMessage());
        }


    }

    /**
     * The dialog's transaction is added to the back stack, and show commits it with the tag
     * "dialog".
     */
    private void openDialog(Route route, Map<String, String> parameters, RouterEvent event) {
        try {
            Class<?> aClass = Class.forName(route.fragment);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.addToBackStack(null);

            DialogFragment fragment = (DialogFragment) aClass
                    .newInstance();

            addArguments(parameters, fragment, event);

            // The target is the calling fragment if given, else whatever is in the container, so
            // the dialog has a fragment to report back to.
            if (event.getCaller() != null) {
                fragment.setTargetFragment(event.getCaller(), 0);
            } else {
                Fragment targetFragment = fragmentManager.findFragmentById(containerId);
                fragment.setTargetFragment(targetFragment, 0);
            }

            fragment.show(ft, "dialog");
        } catch (ClassNotFoundException e) {
            Log.e("IntentBuilder", "Dialog in JSON not found.");
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys are written in order: path segments, URI parameters, then event arguments. putAll
     * overwrites, so event arguments win on equal keys. Example: "exhibitor/42" gives
     * path_segments ["exhibitor", "42"].
     */
    private void addArguments(Map<String, String> parameters, Fragment fragment, RouterEvent event) {
        Bundle args = new Bundle();
        Bundle additionalArguments = event.getArguments();

        if (event.getUri() != null && event.getUri().getPathSegments() != null && event.getUri().getPathSegments().size() > 0) {
            String[] pathSegments = new String[event.getUri().getPathSegments().size()];
            event.getUri().getPathSegments().toArray(pathSegments);
            args.putStringArray("path_segments", pathSegments);
        }

        for (Map.Entry<String, String> param : parameters.entrySet()) {
            args.putString(param.getKey(), param.getValue());
        }

        if (additionalArguments != null) {
            args.putAll(additionalArguments);
        }

        fragment.setArguments(args);
    }

    private void tryOpenExtern(Uri uri) {
        // Only strings matching the web URL pattern are opened; anything else is silently ignored.
        if (Patterns.WEB_URL.matcher(uri.toString().trim()).matches()) {
            // A URL without a scheme, such as a bare host name, is given http before it is opened.
            Uri webUri = TextUtils.isEmpty(uri.getScheme()) ? Uri.parse(uri.buildUpon().scheme("http").build().toString()
                    .replace(":/", "://")) : uri;
            Intent intent = new Intent(Intent.ACTION_VIEW, webUri);
            activityContext.startActivity(intent);
        }
    }

    private void openRateApp() {
        // Points the market app at this application's own package.
        Uri marketUri = Uri.parse("market://details?id="
                + activityContext.getApplicationContext()
                .getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
        activityContext.startActivity(intent);
    }

    private void call(String telNo) {
        if (!TextUtils.isEmpty(telNo)) {
            // ACTION_DIAL only fills in the dialler and places no call; an empty or missing number
            // does nothing.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(TEL + telNo));
            activityContext.startActivity(intent);
        }
    }

    /**
     * Expects the event to carry an arguments bundle holding the standard email extras.
     */
    private void openMail(Bundle args) {
        String emailAddress = args.getString(Intent.EXTRA_EMAIL, null);
        String emailSubject = args.getString(Intent.EXTRA_SUBJECT, null);
        String emailText = args.getString(Intent.EXTRA_TEXT, null);
        Intent i;
        i = new Intent(Intent.ACTION_SEND);
        // The address is added only if it matches the email pattern, wrapped in an array as
        // EXTRA_EMAIL requires.
        if (!TextUtils.isEmpty(emailAddress) && Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        }
        if (!TextUtils.isEmpty(emailSubject)) {
            i.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        }
        if (!TextUtils.isEmpty(emailText)) {
            i.putExtra(Intent.EXTRA_TEXT, emailText);
        }
        // The message/rfc822 type limits the chooser to apps that handle email.
        i.setType("message/rfc822");
        activityContext.startActivity(Intent.createChooser(i,
                activityContext.getString(R.string.exhibitor_detail_contact_person_send_mail)));
    }

}
