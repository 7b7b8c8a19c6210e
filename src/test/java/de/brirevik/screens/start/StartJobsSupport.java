/*
 * Sets up each start test on a connected Wi-Fi network with the content server running. It
 * collects every RouterEvent posted on the default EventBus into routes, as URI strings. settle
 * delegates to AppTestSupport.settleServing, and launch waits one second after starting the app.
 */
package de.brirevik.screens.start;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;
import de.brirevik.AppJobsSupport;
import de.brirevik.AppTestSupport;
import de.brirevik.router.RouterEvent;
import de.greenrobot.event.EventBus;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app on Wi-Fi with the content server, runs the services the app starts whenever it
 * lets the app run, and records the routes posted on the bus.
 */
public abstract class StartJobsSupport extends AppJobsSupport {

    /**
     * Filled in posting order, so tests read the newest routes from its end.
     */
    protected final List<String> routes = new ArrayList<>();

    /**
     * EventBus calls this for each posted RouterEvent while this test is registered.
     */
    public void onEvent(RouterEvent event) {
        routes.add(event.getUri().toString());
    }

    @Before
    public void device() throws Exception {
        ContentServer.start();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The Robolectric shadow makes the ConnectivityManager report an active, connected Wi-Fi
        // network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        EventBus.getDefault().register(this);
    }

    @After
    public void release() {
        // Unregistering ends the collection, so the shared default bus no longer holds this test
        // instance.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void launch() throws Exception {
        super.launch();
        settle(1000);
    }

    @Override
    protected void settle(long millis) throws InterruptedException {
        AppTestSupport.settleServing(millis);
    }
}
