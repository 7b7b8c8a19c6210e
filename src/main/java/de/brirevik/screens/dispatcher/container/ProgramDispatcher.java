/*
 * Loads the program entries from the app configuration in the background and draws one tappable
 * row for each entry. A loader manager started with this view as callbacks drives it:
 * onCreateLoader picks the list by mode, onLoadFinished rebuilds the rows, and a tap posts a
 * RouterEvent for the entry's route on the default EventBus.
 */
package de.brirevik.screens.dispatcher.container;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.BaseAsyncTaskLoader;
import de.greenrobot.event.EventBus;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.config.Config;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;

import java.util.List;

/**
 * The entries of the program (exhibitors, events, speakers, ...), one row each; a tap opens the
 * entry's route. The mode picks the configuration: MODE_START_SCREEN the start screen's
 * "programdispatcherstartscreen", MODE_FULL the program screen's "programdispatcher". The mode is
 * also the analytics sub id.
 */
public class ProgramDispatcher extends LinearLayout implements LoaderManager.LoaderCallbacks<List<Dispatcher>> {

    public static final int MODE_START_SCREEN = 1;
    public static final int MODE_FULL = 2;

    private final int mode;

    public ProgramDispatcher(Context context, int mode) {
        super(context);
        this.mode = mode;
        setOrientation(VERTICAL);
    }

    @Override
    public Loader<List<Dispatcher>> onCreateLoader(int id, Bundle args) {
        // Any mode other than MODE_START_SCREEN, MODE_FULL included, reads the full program list
        // through the shared Config instance.
        return new BaseAsyncTaskLoader<List<Dispatcher>>(getContext().getApplicationContext()) {
            @Override
            public List<Dispatcher> loadInBackground() {
                Config config = Config.instance(getContext());
                return mode == MODE_START_SCREEN ? config.getProgramDispatcherItemsForStartScreen() : config.getProgramDispatcherItems();
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<List<Dispatcher>> loader, List<Dispatcher> items) {
        // Old rows are dropped first so that a repeated load replaces them instead of adding to
        // them; a null list leaves the view empty.
        removeAllViews();
        if (items == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final Dispatcher item : items) {
            // Inflated against this layout without attaching, so the row gets this layout's params
            // and is then added once by addView.
            View row = inflater.inflate(R.layout.item_program_dispatcher, this, false);
            ((TextView) row.findViewById(R.id.item_headline)).setText(item.title);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entries without a tracking key open without an analytics call.
                    if (item.tracking != null) {
                        AnalyticsHelper.programDispatcherTracker(mode, item.tracking);
                    }
                    EventBus.getDefault().post(new RouterEvent(item.route));
                }
            });
            addView(row);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Dispatcher>> loader) {
    }
}
