package de.brirevik;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import de.greenrobot.event.EventBus;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared support of the app's tests: clears the app's static state, launches the app as the
 * start command does (the launcher activity from the launcher intent, then the activity it
 * starts), lets the main looper, the background loaders and the started services run, finds and
 * taps views by their text, and reads the tracked hits. AppJobsSupport is the base of the tests
 * that run the app's screens.
 */
public final class AppTestSupport {

	private static Set<String> appClasses;

	/** Closes each activity and destroys each service that the test built, when it ends. */
	private static final List<Runnable> closers = new ArrayList<>();

	private AppTestSupport() {
	}

	/**
	 * Nulls every static non-final field (singletons, caches) of the app's loaded classes, closing
	 * database helpers first, and drops the default EventBus and LocalBroadcastManager.
	 */
	public static void reset() {
		try {
			if (appClasses == null) {
				appClasses = new HashSet<>();
				collect(new File("target/classes"), "");
			}
			ClassLoader loader = AppTestSupport.class.getClassLoader();
			Method findLoaded = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
			findLoaded.setAccessible(true);
			for (String name : appClasses) {
				Class<?> loaded = (Class<?>) findLoaded.invoke(loader, name);
				for (Field field : loaded == null ? new Field[0] : loaded.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
							&& !field.getType().isPrimitive() && field.getType() != String.class) {
						field.setAccessible(true);
						if (field.get(null) instanceof SQLiteOpenHelper) {
							((SQLiteOpenHelper) field.get(null)).close();
						} else if (field.get(null) instanceof Timer) {
							((Timer) field.get(null)).cancel();
						}
						field.set(null, null);
					}
				}
			}
			clear(EventBus.class, "defaultInstance");
			clear(LocalBroadcastManager.class, "mInstance");
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Ends the background work that the test started, before the next test's reset: closes the
	 * activities and destroys the services that it built (the screens unbind their services and stop
	 * their timers), lets the main looper carry out the unbinding, and waits until no other thread
	 * runs the app's code (at most 20 s).
	 */
	public static void end() throws InterruptedException {
		for (Runnable closer : closers) {
			closer.run();
		}
		closers.clear();
		shadowOf(Looper.getMainLooper()).idle();
		long end = new Date().getTime() + 20000;
		// quiet on two looks 50 ms apart, so that a worker between two jobs is not taken for ended
		for (int quiet = 0; quiet < 2; quiet++) {
			Thread.sleep(50);
			String running = runningAppCode();
			if (running != null) {
				quiet = -1;
				if (new Date().getTime() > end) {
					throw new IllegalStateException(running);
				}
			}
		}
	}

	/**
	 * @return a thread, other than this one, that runs the app's code, and where, or null
	 */
	private static String runningAppCode() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getKey() == Thread.currentThread() ? new StackTraceElement[0] : thread.getValue()) {
				if (appClasses.contains(frame.getClassName())) {
					return thread.getKey() + " still runs " + frame;
				}
			}
		}
		return null;
	}

	/**
	 * Builds an activity, to be closed when the test ends (end).
	 */
	public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		closers.add(controller::close);
		return controller;
	}

	private static void collect(File dir, String prefix) {
		for (File file : dir.listFiles()) {
			if (file.isDirectory() && !(prefix.isEmpty() && file.getName().startsWith("android"))) {
				collect(file, prefix + file.getName() + ".");
			} else if (file.getName().endsWith(".class")) {
				appClasses.add(prefix + file.getName().substring(0, file.getName().length() - 6));
			}
		}
	}

	private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/**
	 * Launches the launcher activity from the MAIN/LAUNCHER intent, as a device's launcher does.
	 */
	public static ActivityController<? extends Activity> splash() throws ClassNotFoundException {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0).activityInfo.name;
		launcher.setClassName(RuntimeEnvironment.getApplication(), name);
		return open(Class.forName(name).asSubclass(Activity.class), launcher).setup();
	}

	/**
	 * Lets the app run until it starts an activity (at most 20 s of real time).
	 *
	 * @return the intent it started, or null
	 */
	public static Intent nextStarted() throws InterruptedException {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Launches the app and follows the splash to the activity it starts.
	 */
	public static MainActivity launch() throws Exception {
		ActivityController<? extends Activity> splash = splash();
		Intent next = nextStarted();
		splash.pause().stop().destroy();
		MainActivity main = open(MainActivity.class, next).setup().get();
		settle(1000);
		return main;
	}

	/**
	 * Lets the main looper (its clock included), the loaders' threads and the app's timers run.
	 */
	public static void settle(long millis) throws InterruptedException {
		run(millis, false);
	}

	/**
	 * Lets the app run as settle does, and runs each service that it starts meanwhile.
	 */
	public static void settleServing(long millis) throws InterruptedException {
		run(millis, true);
	}

	private static void run(long millis, boolean services) throws InterruptedException {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent service = services ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() : null;
			// Robolectric lists each binding among the started services too; a binding's intent has no extras.
			if (service != null && service.getExtras() != null) {
				try {
					ServiceController<? extends Service> started = Robolectric.buildService(Class.forName(
							service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1);
					closers.add(started::destroy);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			Thread.sleep(5);
		}
	}

	/**
	 * Lets the app run until condition holds (at most 20 s of real time).
	 *
	 * @return whether it holds
	 */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = new Date().getTime() + 20000;
		boolean holds;
		while (!(holds = condition.getAsBoolean()) && new Date().getTime() < end) {
			settle(100);
		}
		return holds;
	}

	/**
	 * @return the shown view whose text or content description holds text, in the top dialog or
	 * else in the activity
	 */
	public static View find(Activity activity, String text) {
		return find(activity, view -> view instanceof TextView && ((TextView) view).getText().toString().contains(text)
				|| view.getContentDescription() != null && view.getContentDescription().toString().contains(text));
	}

	/**
	 * @return the shown text view whose whole text is text (an empty field's: its hint), in the top
	 * dialog or else in the activity
	 */
	public static TextView findWhole(Activity activity, String text) {
		return (TextView) find(activity, view -> view instanceof TextView && (((TextView) view).getText().toString().trim().equals(text)
				|| ((TextView) view).getText().length() == 0 && text.equals(String.valueOf(((TextView) view).getHint()))));
	}

	private static View find(Activity activity, Predicate<View> says) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				View found = find(dialogs.get(i).getWindow().getDecorView(), says);
				if (found != null) {
					return found;
				}
			}
		}
		return find(activity.getWindow().getDecorView(), says);
	}

	private static View find(View view, Predicate<View> says) {
		if (!view.isShown()) {
			return null;
		}
		if (says.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), says);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Taps the shown view whose text or content description holds text, then lets the app run.
	 */
	public static void tap(Activity activity, String text) throws InterruptedException {
		View view = find(activity, text);
		if (view == null) {
			throw new AssertionError("nothing on screen says " + text);
		}
		click(view);
		settle(1000);
	}

	/**
	 * Taps view: the nearest clickable view that holds it, or, for a list row without its own
	 * click listener, the row through its list.
	 */
	public static void click(View view) {
		while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		if (view.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		} else {
			view.performClick();
		}
	}

	/**
	 * Types text into the focused field, as the keyboard would, then lets the app run.
	 */
	public static void type(Activity activity, String text) throws InterruptedException {
		((TextView) focused(activity.getWindow().getDecorView())).setText(text);
		settle(1000);
	}

	private static View focused(View view) {
		if (view.isFocused()) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = focused(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * @return the hits that reached the tracking service, one line each
	 */
	public static List<String> tracked() {
		List<String> hits = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
			hits.add(item.msg);
		}
		return hits;
	}
}
