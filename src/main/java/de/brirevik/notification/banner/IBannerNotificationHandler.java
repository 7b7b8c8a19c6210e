package de.brirevik.notification.banner;

import android.content.Context;
import android.view.View;

/**
 * Decides whether a start screen banner shows and what it says. Created by reflection from the
 * "notificationbanner" configuration, so an implementation needs a public no-argument constructor;
 * init is called before anything else.
 */
public interface IBannerNotificationHandler {

    void init(Context context);

    /**
     * Called on a worker thread.
     */
    boolean isShown();

    String getHeadline();

    String getText();

    /**
     * @return true if the banner is to be hidden after the tap
     */
    boolean onLinkClick();

    View.OnClickListener getOnCloseClickListener();
}
