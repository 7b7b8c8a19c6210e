/*
 * Robolectric tests that drive the launched app through its routes and event bus. They check the
 * content update dialog, the in-app web page with its JavaScript bridge, and the social link
 * buttons. The update dialog starts UpdateService with an update type and listens for its progress
 * and error broadcasts, which the tests send themselves to steer it. The helpers read shadow
 * state: the latest dialog, the services started on the application, and the main looper. The
 * tests idle the looper after each step so that posted work has run before the assertions.
 */
package de.brirevik.update;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.brirevik.AppTestSupport;
import de.brirevik.appinapp.AppInAppActivity;
import de.brirevik.appinapp.AppinAppJavaScriptInterface;
import de.brirevik.data.dao.BookmarkDAO;
import de.brirevik.data.dao.DbMetaInfoDAO;
import de.brirevik.data.dao.EventDAO;
import de.brirevik.data.dao.UpdateDAO;
import de.brirevik.data.database.BookmarkDatabaseHelper;
import de.brirevik.data.model.appinapp.AppEvent;
import de.brirevik.data.model.staticcontent.UpdateConfig;
import de.brirevik.hm.R;
import de.brirevik.screens.start.StartJobsSupport;
import de.brirevik.router.RouterEvent;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Content update, app in app and social links (issue 8), as the app runs them from MainActivity
 * and the Router against the content server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpdateTest extends StartJobsSupport {

    /** Jobs 1 and 2: the banner opens the dialog, which installs the server's content and closes; then no update is needed. */
    @Test
    public void bannerOpensTheDialogWhichInstallsTheNewContent() throws Exception {
        launch();
        // The content version installed at launch, compared below with the version after the
        // update.
        assertEquals(20270401, DbMetaInfoDAO.instance(activity).getDbMetaInfo().mDBVersion);
        // The banner offers new content. After the install it is gone, as checked below.
        click("Neue Inhalte verfügbar");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogShown());
        // settle lets the download and install run, and the dialog then closes by itself.
        settle(3000);

        assertFalse(dialogShown());
        assertNull(find("Neue Inhalte verfügbar"));
        // The new version, the changed event names and the static pages show that the server's
        // content reached the database.
        assertEquals(20270501, DbMetaInfoDAO.instance(activity).getDbMetaInfo().mDBVersion);
        assertEquals("Eröffnung: Industrie im Wandel (mit Livestream)", EventDAO.instance(activity).getEventListItem(3001).name);
        assertEquals("Frühstück der Aussteller", EventDAO.instance(activity).getEventListItem(9301).name);
        assertEquals("aktuelles", UpdateDAO.instance(activity).getStaticPages("info").pages.get(0).id);

        // A second update route must neither open the dialog nor start the service, because the
        // stored content is now current.
        route("update");
        settle(1500);
        assertFalse(dialogShown());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
    }

    /** Job 2: with a download waiting, the dialog starts its install once. */
    @Test
    public void dialogInstallsAWaitingDownloadOnce() throws Exception {
        launch();
        // This config, saved before the route, tells the dialog that a download is already
        // waiting.
        UpdateConfig waiting = new UpdateConfig();
        waiting.downloadAvailable = true;
        UpdateDAO.instance(activity).saveUpdateConfig(waiting);
        EventBus.getDefault().post(new RouterEvent("update"));
        List<String> starts = new ArrayList<>();
        // Waits for the first start, then settles another 500 ms and drains any further starts
        // with count 0. A second install start would therefore appear in the list and fail the
        // check.
        waitForStarts(starts, 1);
        AppTestSupport.settle(500);
        waitForStarts(starts, 0);
        assertEquals(java.util.Collections.singletonList(UpdateService.TYPE_INSTALL), starts);
    }

    /** Job 2: the dialog shows the step and progress the service broadcasts, and an error's message before it closes. */
    @Test
    public void dialogShowsProgressAndTheMessageOfAnError() throws Exception {
        launch();
        // the start screen's own update check is answered before the dialogs open
        assertTrue(AppTestSupport.waitFor(() -> find("Neue Inhalte verfügbar") != null));
        List<String> starts = new ArrayList<>();
        String[] messages = {
                activity.getString(R.string.error_network_file_exception),
                activity.getString(R.string.error_network_io_exception),
                activity.getString(R.string.error_exception)};
        // Each code pairs with the message at the same index. Code 0 is expected to give the
        // generic error message.
        int[] codes = {UpdateService.ERROR_FILE, UpdateService.ERROR_IO, 0};
        for (int i = 0; i < codes.length; i++) {
            // Each round opens a fresh dialog. starts keeps growing across rounds, so round i
            // waits for start number i + 1.
            EventBus.getDefault().post(new RouterEvent("update"));
            shadowOf(Looper.getMainLooper()).idle();
            // the bound service's answer (new content: the download starts) reaches the dialog before the test's broadcasts
            waitForStarts(starts, i + 1);
            progress(UpdateService.TYPE_DOWNLOAD, "download_message", 40);
            assertNotNull(find(activity.getString(R.string.dialog_update_download_headline)));
            ProgressBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.progressBar);
            assertEquals(40, bar.getProgress());
            // The install step changes the headline and hides the close button.
            progress(UpdateService.TYPE_INSTALL, "install_message", 90);
            assertNotNull(find(activity.getString(R.string.dialog_update_install_headline)));
            assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.close).getVisibility());

            // The error broadcast shows a toast with the message for its code. The dialog closes
            // after a delay, hence the 1100 ms of idling before the check.
            activity.sendBroadcast(new Intent(UpdateService.UPDATE_SERVICE_ERROR).putExtra(UpdateService.EXTRA_ERROR_CODE, codes[i]));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
            assertFalse(dialogShown());
        }
    }

    /** Jobs 3 and 4: the page with the route's event, its bookmark calls, tracking and links; the app events of the start. */
    @Test
    public void appInAppPageServesItsCallsAndLinks() throws Exception {
        launch();
        List<String> titles = new ArrayList<>();
        // The launch stores the app events. Three are expected, and one of them is the pitch.
        for (AppEvent appEvent : BookmarkDatabaseHelper.instance(activity).getAppEventDao().queryForAll()) {
            titles.add(appEvent.title);
        }
        assertTrue(titles.contains("Startup-Pitch auf der Bühne") && titles.size() == 3);

        // The route starts AppInAppActivity with an intent. The test captures that intent and
        // builds the activity from it.
        route("aia/view/sap?event=9310");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AppInAppActivity page = AppTestSupport.open(AppInAppActivity.class, started).setup().get();
        WebView webView = page.findViewById(R.id.activity_appinapp_webview);
        // The event id from the route's query becomes the event path in the page's fragment.
        assertEquals("http://localhost:8080/appinapp/index.html#/de/event/9310", shadowOf(webView).getLastLoadedUrl());

        // The bridge object that the page registered under the name NativeSupport.
        AppinAppJavaScriptInterface nativeSupport = (AppinAppJavaScriptInterface) shadowOf(webView).getJavascriptInterface("NativeSupport");
        nativeSupport.bmAdd("", "9310");
        // A bookmark added through the bridge is stored with the app event type name.
        assertEquals("com.hdm_i.dm.dmvenue.domain.AppEvent", BookmarkDAO.instance(activity).getBookmark(9310).type);
        nativeSupport.bmDel("", "9310");
        // The deletion's toast is posted to the main looper, so the test idles before checking it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(BookmarkDAO.instance(activity).getBookmark(9310));
        assertEquals("bookmark with 9310 deleted", ShadowToast.getTextOfLatestToast());
        nativeSupport.addTracking("http://localhost:8080/appinapp/index.html", "Rund um die Messe");
        assertTrue(AppTestSupport.tracked().toString().contains("action=AppInApp,"));

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // false means the page's own address keeps loading inside the web view.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://localhost:8080/appinapp/index.html"));
        // other sites and mail links open outside, away from the page's bridge
        for (String link : new String[]{"https://www.example.com/", "mailto:info@example.com"}) {
            // true means the app handles the link itself, by starting an activity whose data is
            // the link.
            assertTrue(client.shouldOverrideUrlLoading(webView, link));
            assertEquals(link, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        }
        // The app scheme's event link is routed inside the app. After settling, the event detail
        // is on top.
        assertTrue(client.shouldOverrideUrlLoading(webView, "fairguide://eventlink/EV-3001"));
        settle(1500);
        assertEquals("EventDetailFragment", shown().getClass().getSimpleName());
        // With history to go back to, back moves the web view back once instead of closing the
        // page.
        shadowOf(webView).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        // The close link finishes the page.
        client.shouldOverrideUrlLoading(webView, "fairguide://closeaia");
        assertTrue(page.isFinishing());
    }

    /** Job 5: one button per link whose type the socialshare config names; a tap tracks and opens it; none, no view. */
    @Test
    public void socialLinksShowTheItemsConfiguredLinks() throws Exception {
        launch();
        route("exhibitor/1003");
        // Exhibitor 1003 has links of both configured types, so both buttons are present. A tap
        // routes the link's address and tracks a follow action.
        assertNotNull(find("t"));
        tap("f");
        assertEquals("https://facebook.example.com/acme-robotics", routes.get(routes.size() - 1));
        assertTrue(AppTestSupport.tracked().toString().contains("action=Program_Follow,"));

        // Speaker 2001 has a link of only one of the two types, so only one button is shown.
        route("speaker/2001");
        assertNotNull(find("t"));
        assertNull(find("f"));
        route("exhibitor/1001");
        // Exhibitor 1001 has no configured link, so the whole gallery layout is hidden.
        assertEquals(View.GONE, shown().getView().findViewById(R.id.social_share_gallery_layout).getVisibility());
    }

    /**
     * True only when the latest dialog is showing and contains the update animation view. That
     * view sets the update dialog apart from any other dialog.
     */
    private boolean dialogShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.update_animation_view) != null;
    }

    /** Lets the app run until the dialog has started the update service count times in all, adding each start's update type to starts. */
    private static void waitForStarts(List<String> starts, int count) throws InterruptedException {
        AppTestSupport.waitFor(() -> {
            // Drains every service start queued on the application, so each start is seen only
            // once.
            for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                // a binding is listed among the started services too, without extras
                if (service.getExtras() != null) {
                    starts.add(service.getStringExtra(UpdateService.EXTRA_UPDATE_TYPE));
                }
            }
            // Counts every start collected so far, including those from earlier calls, because the
            // caller shares starts across calls.
            return starts.size() >= count;
        });
    }

    private void progress(String type, String message, int percent) {
        // Sends the same broadcast the service sends for progress, with cancel disabled. Idling
        // then delivers it to the dialog's receiver.
        activity.sendBroadcast(new Intent(UpdateService.UPDATE_PROGRESS_INTENT).putExtra(UpdateService.EXTRA_UPDATE_TYPE, type)
                .putExtra(UpdateService.EXTRA_MESSAGE, message).putExtra(UpdateService.EXTRA_VALUE, percent)
                .putExtra(UpdateService.EXTRA_CANCEL_ENABLED, false));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
