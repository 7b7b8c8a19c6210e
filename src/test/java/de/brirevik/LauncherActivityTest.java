/*
 * Robolectric tests of the launcher (splash) activity. The splash runs its init work in an
 * AsyncTask and broadcasts progress messages locally. After at least three seconds it starts
 * MainActivity with the data "start" and finishes itself. A later start in the same process
 * broadcasts no progress, and a rotation during the init still hands over. preInitializeChecking,
 * given a stored version older than the installed one, deletes the old properties, the banner
 * preference and the content database file, and does so only once. An old content database is
 * upgraded with the exhibitors' parent_exhibitor_id column.
 */
package de.brirevik;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import de.brirevik.data.dao.ExhibitorDAO;
import de.brirevik.data.database.DmagOrmLiteSqliteHelper;
import de.brirevik.hm.R;
import de.brirevik.preferences.PropertyManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

	/**
	 * Key under which PropertyManager keeps the last version name seen; preInitializeChecking
	 * compares it with the installed one.
	 */
	private static final String VERSION = "application_manifest_version";
	/**
	 * Key in the "config_prefs" preferences; whether it survives a check tells whether those
	 * preferences were wiped.
	 */
	private static final String BANNERS = "prefs://config/notificationbanner.json";

	@Test
	public void splashRunsTheNeededInitTasksWithProgressAndHandsOverAfterThreeSeconds() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final List<String> messages = new ArrayList<>();
		// Listens on the local broadcast manager only, for the splash's "progress_intent"
		// broadcasts.
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String message = intent.getStringExtra(LauncherActivity.EXTRA_MESSAGE);
				// Skips a message equal to the one just before, so several progress broadcasts for
				// one task count once and the list holds one entry per task.
				if (messages.isEmpty() || !messages.get(messages.size() - 1).equals(message)) {
					messages.add(message);
				}
			}
		}, new IntentFilter("progress_intent"));

		// The init task is held back until the splash is up, as on a device, where the content
		// takes longer to put in place than the splash to appear.
		List<Runnable> background = new ArrayList<>();
		// Tasks handed to the AsyncTask executor are only collected, not run. The null after the
		// splash is built restores the normal executor for any later tasks.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		long start = new Date().getTime();
		ActivityController<? extends Activity> splash = AppTestSupport.splash();
		ShadowPausedAsyncTask.overrideExecutor(null);
		// The held init task runs on its own thread, so it proceeds while nextStarted waits on the
		// test thread for the hand-over intent.
		new Thread(background.get(0)).start();
		Intent next = AppTestSupport.nextStarted();
		// Measured from before the splash was built, so the three seconds cover the whole splash,
		// however quickly the init ends.
		assertTrue(new Date().getTime() - start >= 3000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("start", next.getDataString());
		// The splash finishes itself, so it does not stay beneath MainActivity.
		assertTrue(splash.get().isFinishing());
		// the content first, then the map, although the app events task between them fails here
		assertEquals(Arrays.asList(app.getString(R.string.init_content_database), app.getString(R.string.init_map_message)), messages);
		ProgressBar bar = (ProgressBar) splash.get().findViewById(R.id.progressBar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The bar stays visible and reaches 100 once the init has ended.
		assertEquals(100, bar.getProgress());
		// The first splash is taken to the end of its lifecycle before the second start.
		splash.pause().stop().destroy();

		messages.clear();
		// A second splash in the same process finds the init done; it starts MainActivity without
		// broadcasting any progress.
		AppTestSupport.splash();
		assertEquals(MainActivity.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());
		assertEquals(new ArrayList<String>(), messages);
	}

	@Test
	public void aSplashRotatedDuringTheInitHandsOverWhenItEnds() throws Exception {
		List<Runnable> background = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		ActivityController<? extends Activity> splash = AppTestSupport.splash();
		ShadowPausedAsyncTask.overrideExecutor(null);
		// Recreating destroys and rebuilds the splash while its init task is still held; after
		// that, splash.get() returns the new instance.
		splash.recreate();
		// Run only after the rotation, so the init's result has to reach the rebuilt splash for
		// the hand-over to happen.
		new Thread(background.get(0)).start();
		assertEquals(MainActivity.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void aNewerVersionDeletesTheOldDataOnce() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Only built, not created; the check is called directly without the splash's lifecycle.
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).get();
		// The installed versionName, which a check is expected to store under VERSION.
		String current = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		PropertyManager properties = PropertyManager.getInstance(app);

		// A version older than the installed one is stored, so the installed version counts as
		// newer.
		properties.setString(VERSION, "1.8.5");
		oldData(app, properties);
		// The first check sees a version change: the marker property, the banner preference and
		// the database file are expected to go, and the current version to be stored.
		launcher.preInitializeChecking();
		assertEquals(current, properties.getString(VERSION));
		assertNull(properties.getString("marker"));
		assertFalse(app.getSharedPreferences("config_prefs", 0).contains(BANNERS));
		assertFalse(DmagOrmLiteSqliteHelper.getDBFile(app).exists());

		// the next start, with the version now stored
		oldData(app, properties);
		// The version now matches, so the same data is expected to be left in place.
		launcher.preInitializeChecking();
		assertEquals(current, properties.getString(VERSION));
		assertEquals("x", properties.getString("marker"));
		assertTrue(app.getSharedPreferences("config_prefs", 0).contains(BANNERS));
		assertTrue(DmagOrmLiteSqliteHelper.getDBFile(app).exists());
	}

	@Test
	public void anOldContentDatabaseWithoutExhibitorsGetsTheirNewColumn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppTestSupport.splash();
		AppTestSupport.nextStarted();
		// Closing the helper releases the database so it can be opened directly and changed
		// underneath it.
		DmagOrmLiteSqliteHelper.instance(app).close();
		// Flags 0 is SQLiteDatabase.OPEN_READWRITE.
		SQLiteDatabase old = SQLiteDatabase.openDatabase(DmagOrmLiteSqliteHelper.getDBFile(app).getPath(), null, 0);
		old.execSQL("DELETE FROM exhibitors");
		old.execSQL("ALTER TABLE exhibitors DROP COLUMN parent_exhibitor_id");
		// With the stored schema version set back to 1, the helper's next open sees an older
		// database and runs its upgrade.
		old.setVersion(1);
		old.close();

		// The row is inserted without parent_exhibitor_id, so its value comes from the column the
		// upgrade added.
		DmagOrmLiteSqliteHelper.instance(app).getWritableDatabase().execSQL("INSERT INTO exhibitors (_id, id, short_name) VALUES (1, 1, 'Acme')");
		// -1 is the value the added column is expected to give a row that never set it.
		assertEquals(-1L, (long) ExhibitorDAO.instance(app).getExhibitor(1).parentExhibitorId);
	}

	/**
	 * Writes the three things a version change is expected to delete: a property, a preference and
	 * an empty database file.
	 */
	private static void oldData(Application app, PropertyManager properties) throws Exception {
		properties.setString("marker", "x");
		app.getSharedPreferences("config_prefs", 0).edit().putString(BANNERS, "[]").commit();
		File content = DmagOrmLiteSqliteHelper.getDBFile(app);
		// The database directory may not exist yet, and createNewFile throws an IOException
		// without its parent.
		content.getParentFile().mkdirs();
		content.createNewFile();
	}
}
