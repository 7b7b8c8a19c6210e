package de.brirevik.screens.start;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;
import de.brirevik.AppTestSupport;
import de.brirevik.analytics.AnalyticsEvent;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app (AppTestSupport.launch) on Wi-Fi with the content server, starts the services the
 * app starts, posts routes, taps texts (matched whole) and records the routes and analytics
 * events posted on the bus.
 */
public abstract class StartJobsSupport {

    protected FragmentActivity activity;
    protected final List<String> routes = new ArrayList<>();
    protected final List<String> tracked = new ArrayList<>();

    public void onEvent(RouterEvent event) {
        routes.add(event.getUri().toString());
    }

    public void onEvent(AnalyticsEvent event) {
        tracked.add(event.trackInfo.action);
    }

    @Before
    public void device() throws Exception {
        ContentServer.start();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        EventBus.getDefault().register(this);
    }

    @After
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    protected void launch() throws Exception {
        activity = AppTestSupport.launch();
        settle(1000);
    }

    protected void route(String url) throws InterruptedException {
        EventBus.getDefault().post(new RouterEvent(url));
        settle(1500);
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    protected void tap(String text) throws InterruptedException {
        click(text);
        settle(1500);
    }

    /** Taps the text without waiting for what follows. */
    protected void click(String text) {
        View view = find(text);
        assertNotNull("nothing on screen says " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The shown text view (dialogs first) whose text is text, null if there is none. */
    protected TextView find(String text) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView found = find(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the main looper, the loaders' and services' threads run for a while; starts the services the app starts. */
    protected static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // Robolectric lists each binding among the started services too; a binding's intent has no extras.
            if (service != null && service.getExtras() != null) {
                try {
                    Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                            .create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            Thread.sleep(5);
        }
    }
}
