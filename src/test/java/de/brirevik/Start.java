package de.brirevik;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;

import contentserver.ContentServer;
import de.brirevik.router.RouterEvent;
import de.greenrobot.event.EventBus;
import myvenue.MyVenueServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): plays the device's part for the app under Robolectric. It
 * starts the stand-in servers, launches the MAIN/LAUNCHER activity, follows the activity that the splash starts, then carries
 * out the steps given in -Dsteps (route:&lt;url&gt;, tap:&lt;text or an empty field's hint&gt;, type:&lt;text&gt;,
 * back, wait:&lt;ms&gt;) or -Droute=&lt;url&gt;, prints the texts on screen and saves target/screen.png.
 * Not run by the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    /**
     * The activity the steps act on; replaced by open each time an activity is started.
     */
    private Activity current;

    @Test
    public void start() throws Exception {
        // The stand-ins of the content server and the sign-in service that the app talks to.
        ContentServer.start();
        MyVenueServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The device is on Wi-Fi.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        ActivityController<? extends Activity> splash = AppTestSupport.splash();
        current = splash.get();
        Intent next = null;
        // Polls in up to 600 rounds of settleServing(100), about a minute, for the intent the
        // splash starts.
        for (int i = 0; i < 600 && next == null; i++) {
            AppTestSupport.settleServing(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next == null) {
            throw new IllegalStateException("the splash started no activity");
        }
        System.out.println("splash finished: " + current.isFinishing() + ", starts " + next);
        // The splash is taken to the end of its lifecycle before its successor is opened.
        splash.pause().stop().destroy();
        open(next);

        String steps = System.getProperty("steps", "");
        // A -Droute is prepended as a route step, so it runs before the steps in -Dsteps.
        if (System.getProperty("route") != null) {
            steps = "route:" + System.getProperty("route") + ";" + steps;
        }
        // Empty pieces, as between two semicolons in "back;;wait:500", are skipped.
        for (String step : steps.split(";")) {
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("> " + step);
            // Everything after the first colon, so "route:a:b" gives "a:b" and a URL keeps its own
            // colons. For "back", indexOf gives -1 and the arg is the whole step.
            String arg = step.substring(step.indexOf(':') + 1);
            if (step.startsWith("route:")) {
                // Posted on the default bus, to be handled as a route inside the app.
                EventBus.getDefault().post(new RouterEvent(arg));
            } else if (step.startsWith("tap:")) {
                // Matched by shown text first; findWhole is tried only when no view shows the
                // text.
                View view = AppTestSupport.find(current, arg);
                // An empty field shows only its hint; a tap on it focuses it.
                View field = view == null ? AppTestSupport.findWhole(current, arg) : null;
                if (field != null) {
                    field.requestFocus();
                } else if (view == null) {
                    throw new IllegalStateException("nothing on screen says " + arg);
                } else {
                    AppTestSupport.click(view);
                }
            } else if (step.startsWith("type:")) {
                View[] roots = roots();
                View focus = null;
                // Searched from the last root back to the activity's window, so a focused field in
                // a shown dialog is found before one behind it.
                for (int i = roots.length - 1; i >= 0 && focus == null; i--) {
                    focus = roots[i].findFocus();
                }
                ((TextView) focus).setText(arg);
            } else if (step.equals("back")) {
                current.onBackPressed();
            } else if (step.startsWith("wait:")) {
                // Unknown step names match no branch and only get the settle below.
                AppTestSupport.settleServing(Long.parseLong(arg));
            }
            AppTestSupport.settleServing(1500);
            // As a device's display, draw the screen: the views that slide (the drawer) move as it is drawn.
            draw();
            // An activity started by the step becomes current.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                open(started);
            }
        }

        System.out.println("=== " + current.getClass().getName());
        for (View root : roots()) {
            print(root);
        }
        screenshot();
    }

    private void open(Intent intent) throws Exception {
        // An intent without a component, such as one for another app, is only printed.
        if (intent.getComponent() == null) {
            System.out.println("outside the app: " + intent);
            return;
        }
        // The class named by the component is launched with the intent itself, so its data and
        // extras reach the activity.
        current = AppTestSupport.open(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        AppTestSupport.settleServing(2000);
    }

    private View[] roots() {
        java.util.List<View> roots = new java.util.ArrayList<>();
        // The activity's window goes first; draw takes index 0 as the full-screen base.
        roots.add(current.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs can still list dialogs that have been dismissed; only those showing
            // are kept.
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        return roots.toArray(new View[0]);
    }

    /**
     * Hidden views and their subtrees are skipped, and newlines are flattened so each text prints
     * on one line.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void screenshot() throws Exception {
        // Relative path, resolved against the working directory of the run.
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            draw().compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private Bitmap draw() {
        View[] roots = roots();
        View decor = roots[0];
        // Sized to the activity window; under w360dp-h640dp-xhdpi (2 px per dp) that is 720 by
        // 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (int i = 1; i < roots.length; i++) {
            // Save and restore keep each translation to the one dialog drawn between them.
            canvas.save();
            // Dialogs are drawn centred; a 600 px wide dialog on a 720 px window is shifted (720 -
            // 600) / 2 = 60 px to the right.
            canvas.translate((decor.getWidth() - roots[i].getWidth()) / 2f,
                    (decor.getHeight() - roots[i].getHeight()) / 2f);
            roots[i].draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }
}
