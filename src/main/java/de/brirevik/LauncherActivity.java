/*
 * Splash screen that runs startup work and then hands over to the main screen. A background
 * AsyncTask runs the init tasks in order while an interstitial ad is loaded one second after the
 * screen appears. Three events (initialization finished, ad loaded, ad closed) feed
 * checkSwitchToMainActivity, which switches only once initialization is done and either no ad has
 * loaded or the ad was closed, and not before three seconds have passed since startup. The switch
 * posts a "start" RouterEvent on the EventBus and finishes this activity. The task is retained
 * across configuration changes and reattached to the new instance.
 */
package de.brirevik;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.hdm_i.dm.android.common.util.IProgressReceiver;

import de.greenrobot.event.EventBus;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.appinapp.UpdateAppEventsInitTask;
import de.brirevik.data.database.ExtractContentDatabaseTask;
import de.brirevik.data.database.InitTask;
import de.brirevik.data.util.Logs;
import de.brirevik.hm.R;
import de.brirevik.map.ExtractMapDatabaseTask;
import de.brirevik.preferences.PropertyManager;
import de.brirevik.router.Router;
import de.brirevik.router.RouterEvent;
import de.brirevik.smartad.AdInterstitialView;
import de.brirevik.update.OnUpdateAppVersion;
import de.brirevik.util.Version;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LauncherActivity extends FragmentActivity {

    public static final String TAG = LauncherActivity.class.getSimpleName();

    /**
     * Extra keys of the progress broadcasts sent by InitializeTask; the maximum is always sent as
     * 100.
     */
    public static final String EXTRA_MESSAGE = "extra_message";
    public static final String EXTRA_PROGRESS = "extra_progress";
    public static final String EXTRA_IS_CANCEL_ENABLED = "extra_is_cancel_enabled";
    public static final String EXTRA_MAX_PROGRESS = "extra_max_progress";
    public static final String EXTRA_PROGRESS_TEXT = "extra_progress_text";


    private Router router;
    private InitializeTask initializeTask;
    private static final String PROGRESS_INTENT = "progress_intent";

    /**
     * Minimum time the splash stays visible, measured from startTime.
     */
    private static final long SPLASH_DURATION = 3 * (1000L); // in mSecs
    /**
     * Delay before the interstitial starts loading, so the splash is drawn first.
     */
    private static final long INTERSTITIAL_OFFSET = 1 * (1000L); // in mSecs

    private AdInterstitialView interstitialView;

    /**
     * The handler, the pending recheck and the three flags are read and written from the ad
     * callbacks, the task's completion and scheduled runnables; the flags are only ever set to
     * true.
     */
    private volatile Handler mainHandler;
    private volatile Runnable scheduledRunnable = null;
    private volatile boolean interstitialLoaded = false;
    private volatile boolean interstitialClosed = false;
    private volatile boolean initializationDone = false;

    protected enum INIT_EVENT {
        INITIALIZATION_DONE, INTERSTITIAL_LOADED, INTERSTITIAL_CLOSED
    }

    private volatile long startTime;

    /**
     * elapsedTime is the duration of the background run in milliseconds; databasesPresent is true
     * only when every task that ran reported success.
     */
    private class InitResult {
        public Long elapsedTime;
        public boolean databasesPresent = false;

        public InitResult(Long elapsedTime, boolean databasesPresent) {
            this.elapsedTime = elapsedTime;
            this.databasesPresent = databasesPresent;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = LayoutInflater.from(this).inflate(R.layout.activity_launcher, null, false);
        setContentView(root);

        // initialize ui start time
        startTime = new Date().getTime();

        // store ui elements
        interstitialView = (AdInterstitialView) root.findViewById(R.id.interstitial);
        // The ad callbacks only feed events into the switch check; loading an ad delays the switch
        // until it is closed.
        interstitialView.setListener(new AdInterstitialView.AdInterstitialViewListener() {

            @Override
            public void didLoadInterstitial() {
                checkSwitchToMainActivity(INIT_EVENT.INTERSTITIAL_LOADED);
            }

            @Override
            public void didCloseInterstitial() {
                checkSwitchToMainActivity(INIT_EVENT.INTERSTITIAL_CLOSED);
            }

        });

        // load the ad shortly after the splash screen has appeared
        mainHandler = new Handler();
        // Posted on mainHandler so onDestroy can drop it if the activity goes away first.
        mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                interstitialView.loadAd();
            }
        }, INTERSTITIAL_OFFSET);

        /* Init task; */
        if (getLastCustomNonConfigurationInstance() == null) {
            // No retained task, so this is a fresh start: build the task list and run it in the
            // background.
            InitTask[] tasks = getInitTasks();
            initializeTask = new InitializeTask();
            initializeTask.execute(tasks);
        } else {
            initializeTask = (InitializeTask) getLastCustomNonConfigurationInstance();
            // The task reports to this activity now; one that finished before the change is done.
            initializeTask.activity = this;
            // A task that finished before being reattached reported to the previous instance,
            // whose flags are gone, so the done event is raised again here.
            if (initializeTask.getStatus() == AsyncTask.Status.FINISHED) {
                checkSwitchToMainActivity(INIT_EVENT.INITIALIZATION_DONE);
            }
        }
    }

    @Override
    protected void onResume() {
        // A router is built on every resume because onPause unregisters and clears it.
        initRouter();
        AnalyticsHelper.appCycleTracker(AnalyticsHelper.APP_STARTED);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (router != null) {
            router.unregister();
        }
        this.router = null;
    }

    @Override
    protected void onDestroy() {
        // Drops this splash's pending ad load and switch; after a configuration change the new
        // splash switches.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Hands the running task to the next instance after a configuration change, where onCreate
        // picks it up.
        return this.initializeTask;
    }

    /**
     * Runs the init tasks one after another off the main thread and also acts as the progress
     * receiver passed to each task.
     */
    private class InitializeTask extends AsyncTask<InitTask, Void, InitResult> implements IProgressReceiver {

        private int mMaxProgress;
        /**
         * Starts as the creating activity and is replaced after a configuration change, so
         * onPostExecute reports to the current instance.
         */
        private LauncherActivity activity = LauncherActivity.this;

        @Override
        protected InitResult doInBackground(InitTask... initTasks) {

            InitResult result;
            long initTime = System.currentTimeMillis();
            try {
                // An exception here skips all tasks and produces a failed result.
                preInitializeChecking();

                // run all init tasks, remembering whether any of them failed
                boolean errorInInitTasks = false;

                // Tasks that need no init are skipped; a failing or throwing task is logged and
                // the loop moves on, so one failure does not stop the rest.
                for (InitTask initTask : initTasks) {
                    try {
                        if (initTask.needsInit()) {
                            initTask.processInit(this);
                            if (!initTask.initSuccessful()) {
                                Log.e(TAG, "errorInInitTasks:" + initTask.toString());
                                errorInInitTasks = true;
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Error in init loop:" + e.getMessage());
                        errorInInitTasks = true;
                    }
                }
                if (errorInInitTasks) {
                    result = new InitResult(System.currentTimeMillis() - initTime, false);
                } else {
                    result = new InitResult(System.currentTimeMillis() - initTime, true);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error on init:" + e);
                result = new InitResult(System.currentTimeMillis() - initTime, false);
            }
            return result;
        }

        @Override
        protected void onPostExecute(InitResult initResult) {
            // The switch proceeds whether or not the tasks succeeded; the result is not checked
            // here.
            activity.checkSwitchToMainActivity(INIT_EVENT.INITIALIZATION_DONE);
        }

        @Override
        protected void onCancelled() {
            Log.i(TAG, "onCancelled()");
            super.onCancelled();
        }

        @Override
        public long getProgressInterval() {
            // For example, a max of 250 gives 250/100 = 2; any max below 100 gives 0.
            return getMax() > 0 ? Math.round(getMax() / 100) : 0;
        }

        @Override
        public int getCurrentProgressToDisplay(int currentSize) {
            // With an interval of 2, a size of 150 displays 75; an interval of 0 displays 0
            // instead of dividing by zero.
            return getProgressInterval() == 0 ? 0 : (int) Math.abs(currentSize / getProgressInterval());
        }

        @Override
        public void setProgress(String message, int progress, boolean enableCancelButton) {
            // Progress goes out as a local broadcast, so only receivers in this process see it.
            Intent intent = new Intent(PROGRESS_INTENT);
            intent.putExtra(EXTRA_MESSAGE, message);
            intent.putExtra(EXTRA_PROGRESS, progress);
            intent.putExtra(EXTRA_IS_CANCEL_ENABLED, enableCancelButton);
            intent.putExtra(EXTRA_MAX_PROGRESS, 100);
            LocalBroadcastManager.getInstance(LauncherActivity.this).sendBroadcast(intent);
        }

        @Override
        public void setProgress(String message, int progress, boolean enableCancelButton, String progressText) {
            Intent intent = new Intent(PROGRESS_INTENT);
            intent.putExtra(EXTRA_MESSAGE, message);
            intent.putExtra(EXTRA_PROGRESS, progress);
            intent.putExtra(EXTRA_IS_CANCEL_ENABLED, enableCancelButton);
            intent.putExtra(EXTRA_PROGRESS_TEXT, progressText);
            intent.putExtra(EXTRA_MAX_PROGRESS, 100);
            LocalBroadcastManager.getInstance(LauncherActivity.this).sendBroadcast(intent);
        }

        @Override
        public long getMax() {
            return mMaxProgress;
        }

        @Override
        public void setMax(long maxProgress) {
            // Stored as int; getMax widens it back to long.
            mMaxProgress = (int) maxProgress;
        }

        @Override
        public boolean isTaskToBeCanceled() {
            // Tasks are never asked to cancel.
            return false;
        }
    }

    /**
     * A null event comes only from the scheduled recheck and changes no flag.
     */
    protected void checkSwitchToMainActivity(INIT_EVENT event) {
        if (event != null) {
            switch (event) {
                case INITIALIZATION_DONE:
                    initializationDone = true;
                    Log.d(TAG, "initialization done");
                    break;
                case INTERSTITIAL_LOADED:
                    interstitialLoaded = true;
                    Log.d(TAG, "interstitial loaded");
                    break;
                case INTERSTITIAL_CLOSED:
                    interstitialClosed = true;
                    Log.d(TAG, "interstitial was closed");
                    break;
                default:
                    break;
            }
        } else {
            Log.d(TAG, "rechecking if switching to main activity now");
        }

        // For example, done with no ad loaded switches; done with an ad loaded but not closed
        // waits until didCloseInterstitial arrives.
        if (initializationDone && (!interstitialLoaded || interstitialClosed)) {

            // Drops any earlier recheck so at most one is queued.
            if (scheduledRunnable != null) {
                mainHandler.removeCallbacks(scheduledRunnable);
            }
            scheduledRunnable = null;

            // ui should be displayed at least a while before dismissing/exiting
            long offset = SPLASH_DURATION - ((new Date()).getTime() - startTime);
            if (offset > 0) {
                Log.d(TAG, "schedule rechecking if switching to main activity after " + offset + "ms");
                // schedule future runnable
                scheduledRunnable = new Runnable() {

                    @Override
                    public void run() {
                        checkSwitchToMainActivity(null);
                    }
                };
                mainHandler.postDelayed(scheduledRunnable, offset);
            } else {
                if (!interstitialLoaded) {
                    Log.d(TAG, "initializationDone: interstitial not loaded yet, switching to MainActivity...");
                } else if (interstitialClosed) {
                    Log.d(TAG, "initializationDone: interstitial closed, switching to MainActivity...");
                }


                // Posted on mainHandler so onDestroy can drop it if this instance is destroyed
                // before it runs.
                mainHandler.post(new Runnable(){

                    @Override
                    public void run() {
                        // The router, registered while this activity is resumed, is expected to
                        // act on this event; finish closes the splash.
                        EventBus.getDefault().post(new RouterEvent("start"));
                        finish();
                    }});

            }
        } else {
            String notSwitchingReason = "not switching to main activity now:";
            notSwitchingReason += " initializationDone: " + initializationDone;
            notSwitchingReason += " interstitialLoaded: " + interstitialLoaded;
            notSwitchingReason += " interstitialClosed: " + interstitialClosed;
            Log.d(TAG, notSwitchingReason);
        }
    }


    /**
     * Reuses the existing router if one is set, otherwise builds one for the container view.
     */
    private void initRouter() {
        if (router == null) {
            router = new Router(this, R.id.container);
        }
    }


    /* tasks run in the background on startup */
    protected InitTask[] getInitTasks() {

        // The tasks run in this order: content database, app events, then map database; the map
        // task receives the application context, the others this activity.
        List<InitTask> tasksList = new ArrayList<>();
        tasksList.add(new ExtractContentDatabaseTask(this));
        tasksList.add(new UpdateAppEventsInitTask(this));
        tasksList.add(new ExtractMapDatabaseTask(getApplicationContext()));

        InitTask[] array = new InitTask[tasksList.size()];
        tasksList.toArray(array);
        return array;
    }

    /**
     * Deletes old data when the installed version is newer than the one stored on the previous
     * launch. For example, stored "2.0" and current "2.1" triggers deletion; equal versions do
     * nothing. If reading the stored value throws, the preset default is compared instead.
     */
    protected void preInitializeChecking() {
        String lastAppVersionName = "1.8.99999";
        try {
            lastAppVersionName = PropertyManager.getInstance(getApplicationContext()).getString("application_manifest_version");
        } catch (Exception e) {
            // is empty
        }
        // This call also stores the current version, so the stored value read above must come
        // first to still hold the previous launch's version.
        String currentAppVersionName = getManifestApplicationVersion();
        Logs.v(this, "lastAppVersionName: " + lastAppVersionName + " / currentAppVersionName: " + currentAppVersionName);
        if (lastAppVersionName != null) {
            Version lastVersion = new Version(lastAppVersionName == null ? "0" : lastAppVersionName);
            Version currentVersion = new Version(currentAppVersionName);

            if (currentVersion.compareTo(lastVersion) > 0) {
                new OnUpdateAppVersion(this.getApplicationContext(), currentAppVersionName).deleteOldData();
            }
        }
    }

    /**
     * Returns "0" if the package manager is missing or the lookup fails.
     */
    private String getManifestApplicationVersion() {
        String version = "0";
        try {
            PackageManager manager = this.getPackageManager();
            if (manager != null) {
                String packageName = this.getPackageName();
                PackageInfo info = manager.getPackageInfo(packageName, 0);
                version = info.versionName;
            }
            // Stores the version for the next launch's comparison; a thrown lookup error skips
            // this write.
            PropertyManager.getInstance().setString("application_manifest_version", version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
