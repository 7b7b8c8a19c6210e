/*
 * Checks two jobs of the app's start under Robolectric. First, onCreate installs its own default
 * uncaught-exception handler, which posts one fatal AnalyticsEvent on the default EventBus and
 * then passes the same throwable to the handler that was in place before it. Second, each start
 * raises the stored app-start count, and app-cycle tracking obeys the session's tracking flag. The
 * test object subscribes itself to the bus through onEvent, and restore undoes that subscription
 * and the handler change so that neither carries into the next test.
 */
package de.brirevik;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.brirevik.analytics.AnalyticsEvent;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.data.dao.SessionDAO;
import de.brirevik.data.model.Session;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

@RunWith(RobolectricTestRunner.class)
public class DmagAppTest {

    /**
     * Filled by onEvent only while this object is registered; a single crash is expected to add
     * exactly one event.
     */
    private final List<AnalyticsEvent> posted = new ArrayList<>();
    /**
     * Throwables that reached the handler the app found when it started.
     */
    private final List<Throwable> handedOn = new ArrayList<>();
    /**
     * Captured when JUnit builds the test instance, so that restore can put it back after each
     * test.
     */
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * EventBus delivers by this method name, and only posts of type AnalyticsEvent reach it.
     */
    public void onEvent(AnalyticsEvent event) {
        posted.add(event);
    }

    @After
    public void restore() {
        EventBus.getDefault().unregister(this);
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    /** Job 3: a crash posts the fatal analytics event, then goes on to the handler found at start. */
    @Test
    public void crashIsReportedThenHandedOn() {
        // Stands in for whatever handler was set before the app starts, and records what it is
        // handed.
        Thread.UncaughtExceptionHandler previous = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                handedOn.add(ex);
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(previous);
        // Running onCreate again makes the app wrap the handler just set; assertNotSame shows it
        // put its own handler in place.
        RuntimeEnvironment.getApplication().onCreate();
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertNotSame(previous, installed);

        // Registered only after onCreate, so events posted during the start are not collected and
        // only the crash's event counts.
        EventBus.getDefault().register(this);
        RuntimeException crash = new RuntimeException("boom");
        // Called directly rather than thrown, so the test thread survives and both effects can be
        // checked afterwards.
        installed.uncaughtException(Thread.currentThread(), crash);

        assertEquals(1, posted.size());
        assertEquals(2, posted.get(0).type);
        // The exception's message is carried under ERROR, and ERROR_FATAL under ERROR_STATUS.
        assertEquals("boom", posted.get(0).trackInfo.params.get(DmagConstants.ERROR));
        assertEquals(DmagConstants.ERROR_FATAL, posted.get(0).trackInfo.params.get(DmagConstants.ERROR_STATUS));
        assertEquals(1, handedOn.size());
        // The same instance is passed on, not a wrapper around it.
        assertEquals(crash, handedOn.get(0));
    }

    /** Job 1 of the start: each start is counted and tracking follows the session's flag. */
    @Test
    public void eachStartIsCountedAndTrackingFollowsTheSessionFlag() {
        // The runner has already run the application's onCreate once before the test body, so the
        // count starts at 1.
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(1, SessionDAO.instance(app).getSession().getAppStartCount());
        AnalyticsHelper.appCycleTracker(AnalyticsHelper.APP_STARTED);
        assertEquals(1, AppTestSupport.tracked().size());

        // Switched off before the restart, the flag is expected to keep the second APP_STARTED
        // from adding to what is tracked.
        Session.instance(app).setTracking(false);
        app.onCreate(); // the next start, with the app's static state cleared as in a new process
        assertEquals(2, SessionDAO.instance(app).getSession().getAppStartCount());
        AnalyticsHelper.appCycleTracker(AnalyticsHelper.APP_STARTED);
        assertEquals(1, AppTestSupport.tracked().size());
    }
}
