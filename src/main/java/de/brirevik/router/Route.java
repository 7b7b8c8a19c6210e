/*
 * Serializable route description: a URL together with the activity, fragment, translator,
 * parameters, modal flag and component used to open it; activity defaults to DEFAULT_ACTIVITY and
 * dialog to false.
 */
package de.brirevik.router;

import java.io.Serializable;
import java.util.List;

/**
 * Route model
 */
public class Route implements Serializable {

    public static final String DEFAULT_ACTIVITY = "de.brirevik.MainActivity";

    public String url;
    public String fragment;
    public String translator;
    public List<RouteParameter> routeParameters;
    /**
     * The activity which will be launched.
     */
    public String activity = DEFAULT_ACTIVITY;

    /**
     * Describes whether the launched activity should be modal.
     */
    public Boolean dialog = false;

    public String component;

    public Route() {
    }

    /**
     * Sets activity directly, so a null argument leaves it null rather than DEFAULT_ACTIVITY;
     * routeParameters, dialog and component keep their defaults.
     */
    public Route(String url, String activity, String fragment, String translator)
    {
        this.url = url;
        this.activity = activity;
        this.fragment = fragment;
        this.translator = translator;
    }

    @Override
    public String toString() {
        return "url: " + url
                + ", fragment:" + fragment
                + ", component: " + component
                + ", translator: " + translator;
    }
}
