package de.brirevik;

import android.Manifest;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * The application of the tests (Robolectric takes "Test" + the manifest's application class): it
 * clears the static state that an earlier test left before the app starts, and again after each
 * test once the test's background work has ended (AppTestSupport.end), since Robolectric keeps
 * the app's classes loaded from one test to the next.
 */
public class TestDmagApp extends DmagApp implements TestLifecycleApplication {

	@Override
	public void onCreate() {
		AppTestSupport.reset();
		// The user has allowed the location, as MainActivity asks.
		shadowOf(this).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		super.onCreate();
	}

	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}

	@Override
	public void afterTest(Method method) {
		try {
			AppTestSupport.end();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		} finally {
			AppTestSupport.reset();
		}
	}
}
