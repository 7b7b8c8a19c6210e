/*
 * Shows one notification banner at a time inside a view that starts hidden. Construction inflates
 * the layout into this view, binds its subviews and registers with the default EventBus. show()
 * reads the configured banners and picks one on a background thread. It then posts the text, icon,
 * click actions and visibility back to the thread that called show(). The close button re-runs
 * show() so the banner list is evaluated again, and a login event resets the shown flag of the
 * banner keyed wifipassword.
 */
package de.brirevik.screens.start.container;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;
import de.brirevik.config.Config;
import de.brirevik.container.IContainer;
import de.brirevik.hm.R;
import de.brirevik.notification.banner.NotificationBanner;
import de.brirevik.util.venuestate.events.LoginEvent;

import java.util.List;

/**
 * Banner
 */
public class NotificationContainer extends LinearLayout implements IContainer {

    @InjectView(R.id.container)
    public ViewGroup container;
    @InjectView(R.id.item_headline)
    public TextView itemHeadline;
    @InjectView(R.id.item_icon)
    public TextView itemIcon;
    @InjectView(R.id.item_subheadline)
    TextView itemSubheadline;
    @InjectView(R.id.item_close)
    TextView itemClose;

    /**
     * listener is what open() forwards container clicks to; the overridden setOnClickListener
     * below stores into it.
     */
    private OnClickListener closeListener;
    private OnClickListener listener;
    /**
     * Sort key used by compareTo, set by whoever arranges the containers.
     */
    private int position;

    public void setHeadline(String headline) {
        this.itemHeadline.setText(headline);
    }

    public void setSubheadline(String subheadline) {
        this.itemSubheadline.setText(subheadline);
    }

    public NotificationContainer(Context context) {
        super(context);
        init(context);
    }

    public NotificationContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NotificationContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The layout is attached to this view, so ButterKnife finds the ids under it. The view stays
     * GONE until show() finds a banner.
     */
    private void init(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.customview_notification_container, this, true);
        setVisibility(GONE);
        ButterKnife.inject(this, view);
        EventBus.getDefault().register(this);

    }

    /**
     * Returns false on every path, and the visible result appears later through handler. Example:
     * with banners [A marked alreadyShown, B whose isShown() is false, C eligible], A and B are
     * skipped and C's texts are shown.
     */
    public boolean show() {
        final List<NotificationBanner> bannerNotifications = Config.instance(getContext()).getNotificationBanners();
        if( bannerNotifications != null)
        {
            // Created on the calling thread, so posted UI work runs on that thread's looper.
            // show() therefore needs a thread with a looper, such as the main thread.
            final Handler handler = new Handler();

            // Takes the first banner in list order that is not marked alreadyShown and whose handler
            // reports isShown(), shows it, and stops. If none qualifies, the container is hidden
            // instead.
            Thread t = new Thread() {
                @Override
                public void run() {
                    for (final NotificationBanner banner: bannerNotifications) {
                        // init runs for every banner that has a handler before it is tested,
                        // including banners already marked shown, up to the one chosen.
                        if (banner.handlerInstance != null)
                            banner.handlerInstance.init(getContext());
                        if( !banner.alreadyShown && banner.handlerInstance != null && banner.handlerInstance.isShown())
                        {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setHeadline(banner.handlerInstance.getHeadline());
                                    setSubheadline(banner.handlerInstance.getText());
                                    // Because setOnClickListener is overridden, this stores the
                                    // listener for open(). A container click asks the banner's
                                    // handler, and only a true result hides the view and, if
                                    // configured, records the banner as shown in Config.
                                    setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            boolean hide = banner.handlerInstance.onLinkClick();

                                            if (hide) {
                                                NotificationContainer.this.setVisibility(View.GONE);
                                                if( banner.setAlreadyShownOnBannerClick )
                                                    Config.instance(NotificationContainer.this.getContext()).setBannerNotificationAlreadyShown(banner.key, true);
                                            }
                                        }
                                    });
                                    itemIcon.setText(banner.iconText);
                                    // Replaces the listener that binding set on the close button,
                                    // so close() is no longer reached once a banner is shown. A
                                    // close records the banner as shown when configured, then runs
                                    // show() again.
                                    itemClose.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if( banner.setAlreadyShownOnCloseClick)
                                                Config.instance(NotificationContainer.this.getContext()).setBannerNotificationAlreadyShown(banner.key, true);
                                            performClose();
                                        }
                                    });

                                    // INVISIBLE keeps the button's space in the layout, unlike
                                    // GONE.
                                    if( banner.hasCloseButton)
                                        itemClose.setVisibility(View.VISIBLE);
                                    else
                                        itemClose.setVisibility(View.INVISIBLE);
                                    NotificationContainer.this.setVisibility(View.VISIBLE);


                                }
                            });
                            // Returning skips the hide-all post below, so one banner is shown per
                            // call on this path.
                            return;
                        }

                    }
                    // if all are shown
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //hide whole container if everything is shown
                            NotificationContainer.this.setVisibility(GONE);
                        }
                    });
                }
            };
            t.start();
        }

        return false;
    }

    /**
     * Closing does not hide directly; it re-evaluates the banner list, which hides the view if no
     * banner qualifies.
     */
    private void performClose() {
        show();
    }

    @OnClick(R.id.item_close)
    void close(View view) {
        if (closeListener != null)
            closeListener.onClick(view);
    }

    @OnClick(R.id.container)
    void open(View view) {
        if (listener != null)
            listener.onClick(view);
    }

    @Override
    public void start() {

    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getPosition() {
        return this.position;
    }

    @Override
    public int compareTo(IContainer another) {
        // Sorts ascending by position, as the other containers do.
        return position - another.getPosition();
    }

    /**
     * The superclass is not called, so nothing is attached to this LinearLayout itself. The
     * listener only fires through open() when the inner container view is clicked.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /*
    reactivate the wifi password notification at login
     */
    public void onEvent(LoginEvent event)
    {
        // Only a login with loggedIn true resets the flag; a logout changes nothing. Matching is
        // by exact key, so every banner with that key is reset.
        if(event.loggedIn) {
            List<NotificationBanner> bannerNotifications = Config.instance(getContext()).getNotificationBanners();
            for (NotificationBanner banner : bannerNotifications) {
                if(banner.key.equals("wifipassword"))
                    Config.instance(getContext()).setBannerNotificationAlreadyShown(banner.key, false);
            }
        }
    }
}
