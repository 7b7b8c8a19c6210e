package de.brirevik.notification.banner;

import com.google.gson.annotations.Expose;

/**
 * One banner of the "notificationbanner" configuration. Only the @Expose fields are read from and
 * saved to the JSON.
 */
public class NotificationBanner {

    /**
     * Class name of the IBannerNotificationHandler.
     */
    @Expose
    public String handler;

    /**
     * Lower priorities come first.
     */
    @Expose
    public int priority;

    @Expose
    public String key;

    @Expose
    public boolean alreadyShown;

    @Expose
    public String iconText;

    @Expose
    public boolean hasCloseButton;

    @Expose
    public boolean setAlreadyShownOnBannerClick;

    @Expose
    public boolean setAlreadyShownOnCloseClick;

    /**
     * The handler instance, created by Config from {@link #handler}.
     */
    public IBannerNotificationHandler handlerInstance;
}
