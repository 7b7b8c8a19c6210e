package de.brirevik;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.widget.Toolbar;

/**
 * What the screens need from the activity that hosts them: its toolbar and its loader manager.
 */
public interface IActivity {

    /**
     * @return the toolbar that serves as the activity's action bar
     */
    Toolbar getToolbar();

    /**
     * Starts a loader in the activity's loader manager.
     *
     * @param restart true restarts the loader, so onCreateLoader runs again with the new args;
     *                false reuses a loader that already exists under this id
     */
    <D> void initLoader(int id, Bundle args, LoaderManager.LoaderCallbacks<D> callbacks, boolean restart);
}
