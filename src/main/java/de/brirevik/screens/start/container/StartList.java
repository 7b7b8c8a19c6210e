/*
 * Builds the start screen as a vertical stack: a notification banner, then one view per configured
 * container, then trailing space. A login, planning level or venue phase event starts the loader
 * through the parent fragment's LoaderManager. The loader reads the container list from Config on
 * a background thread, and onLoadFinished rebuilds every child view from it. Such events are
 * ignored until setParentFragment has been called.
 */
package de.brirevik.screens.start.container;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import de.brirevik.config.Config;
import de.brirevik.config.model.Container;
import de.brirevik.container.ContainerStatusMapper;
import de.brirevik.container.IContainer;
import de.brirevik.data.util.ViewUtil;
import de.brirevik.hm.R;
import de.brirevik.util.venuestate.events.LoginEvent;
import de.brirevik.util.venuestate.events.PlanningLevelEvent;
import de.brirevik.util.venuestate.events.VenuePhaseEvent;
import de.brirevik.util.venuestate.events.VenueStateEvent;

import java.util.List;

/**
 * Startscreenlist
 */
public class StartList extends LinearLayout implements LoaderManager.LoaderCallbacks<List<Container>> {
    private Context context;
    private Fragment parentFragment;
    /**
     * Replaced on every load, so showNotification acts on the newest banner and does nothing
     * before the first load.
     */
    private NotificationContainer notificationContainer;

    public StartList(Context context) {
        super(context);
        init(context);
    }

    public StartList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StartList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(Context context) {
        this.context = context;
    }

    public Fragment getParentFragment() {
        return parentFragment;
    }

    public void setParentFragment(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public void onEvent(VenueStateEvent event

    ) {
        // Other VenueStateEvent subtypes are ignored.
        if (event instanceof LoginEvent
                || event instanceof PlanningLevelEvent
                || event instanceof VenuePhaseEvent) {
            if (this.parentFragment != null) {
                LoaderManager lm = this.parentFragment.getLoaderManager();
                // initLoader reuses an existing loader with this id instead of creating another.
                // Repeated events therefore keep one loader rather than starting a new one each
                // time.
                lm.initLoader(R.id.loader_startlist, null, this);
            }

        }
    }

    public Loader<List<Container>> onCreateLoader(int id, Bundle args) {
        // The loader gets the application context, so it keeps no reference to this view's
        // context.
        return new ContainerListLoader(this.getContext().getApplicationContext());
    }

    @Override
    public void onLoadFinished(Loader<List<Container>> loader, List<Container> containerList) {
        // Clearing first keeps repeated loads from stacking duplicate views. The banner is added
        // before the containers so it stays at the top.
        this.removeAllViews();
        addNotificationBanner();
        List<IContainer> containers = new ContainerStatusMapper().getContainerViews(containerList, context);
        for (IContainer element : containers) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = (View) element;
            // Each container fills the width and wraps its height, and start() is called only
            // after its view has been added.
            view.setLayoutParams(layoutParams);
            this.addView(view);
            element.start();
        }

        // space element at the end if more than one item
        if (containers.size() > 1) {
            Space space = new Space(context);
            // Height is 50 passed through ViewUtil.pxFromDp with this context.
            LayoutParams spaceParams = new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtil.pxFromDp(50, context));
            space.setLayoutParams(spaceParams);
            this.addView(space);
        }
    }

    private void addNotificationBanner() {
        notificationContainer = new NotificationContainer(context);
        this.addView(notificationContainer);
        notificationContainer.show();
    }

    public void showNotification() {
        if (notificationContainer != null) {
            notificationContainer.show();
        }

    }

    @Override
    public void onLoaderReset(Loader<List<Container>> loader) {

    }

    /**
     * Loads the start screen container list from Config in a background task.
     */
    public static class ContainerListLoader extends AsyncTaskLoader<List<Container>> {
        public static final int ID = 6;
        private List<Container> containerList;

        public ContainerListLoader(Context context) {
            super(context);
        }

        @Override
        public List<Container> loadInBackground() {
            return Config.instance(getContext()).getStartScreenContainerList();
        }

        @Override
        protected void onStartLoading() {
            // Loading is forced only while containerList is null.
            if (containerList == null) {
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            // Stopping cancels a load that is still running.
            cancelLoad();
        }
    }
}
