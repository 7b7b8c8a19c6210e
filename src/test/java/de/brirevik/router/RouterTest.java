/*
 * Checks how the router handles RouterEvents posted on the default EventBus, each followed by
 * settle. In-app routes push fragments onto MainActivity's back stack; posting a route whose
 * arguments equal an entry already on the stack returns to that entry instead of stacking again. A
 * dialog route shows as a dialog targeting the current fragment. Web, phone, mail and rating
 * routes become outside intents, read from the shadow application's started activities.
 */
package de.brirevik.router;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import de.brirevik.AppTestSupport;
import de.brirevik.MainActivity;
import de.brirevik.config.Config;
import de.brirevik.hm.R;
import de.brirevik.screens.start.StartFragment;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

	@Test
	public void inAppRoutesStackOnceAndBackReturns() throws Exception {
		// A dialog route for a plain DialogFragment, registered in the shared Config before launch
		// so the router can find it.
		Route dialog = new Route("dialog", Route.DEFAULT_ACTIVITY, DialogFragment.class.getName(), null);
		dialog.dialog = true;
		Config.instance(RuntimeEnvironment.getApplication()).getRoutes().add(dialog);
		MainActivity main = AppTestSupport.launch();
		FragmentManager fragments = main.getSupportFragmentManager();
		// The tag of the launch fragment, used later to prove that back returns to it.
		String root = fragments.findFragmentById(R.id.fragment_container).getTag();

		open("startseite", null);
		assertEquals(1, fragments.getBackStackEntryCount());
		assertNotEquals(root, fragments.findFragmentById(R.id.fragment_container).getTag());
		open("startseite", arguments());
		// The second post with equal arguments is not pushed again, so the count stays at 2.
		open("startseite", arguments());
		assertEquals(2, fragments.getBackStackEntryCount());
		// Posting the first entry's route and arguments again pops back to that entry instead of
		// adding a third.
		open("startseite", null);
		assertEquals(1, fragments.getBackStackEntryCount());
		main.onBackPressed();
		AppTestSupport.settle(500);
		assertEquals(root, fragments.findFragmentById(R.id.fragment_container).getTag());

		open("dialog", null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The dialog's target is the fragment under it, here the start screen.
		assertTrue(fragments.findFragmentByTag("dialog").getTargetFragment() instanceof StartFragment);
		main.onBackPressed();
		AppTestSupport.settle(500);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void webTelMailAndRatingLeaveTheApp() throws Exception {
		AppTestSupport.launch();
		assertEquals("http://www.example.com/fair", started("www.example.com/fair", null).getDataString());
		assertEquals("https://example.com", started("https://example.com", null).getDataString());
		assertNull(started("geo:0,0", null));

		// A tel/ route becomes ACTION_DIAL with the rest of the path as tel: data, spaces and
		// hyphen kept.
		Intent dial = started("tel/0511 89-0", null);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0511 89-0", dial.getDataString());

		Bundle mail = new Bundle();
		mail.putString(Intent.EXTRA_EMAIL, "info@example.com");
		mail.putString(Intent.EXTRA_SUBJECT, "Messe");
		// The started intent wraps an ACTION_SEND intent under EXTRA_INTENT; the single address
		// string from the arguments arrives as a one-element array.
		Intent send = started("mail", mail).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("message/rfc822", send.getType());
		assertArrayEquals(new String[]{"info@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Messe", send.getStringExtra(Intent.EXTRA_SUBJECT));

		// The rating route opens the store page of the app's own package through a market: link.
		Intent store = started("appbewerten", null);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=de.brirevik.hm", store.getDataString());
	}

	/**
	 * Arguments with an empty search text; two calls give bundles with equal content, which is
	 * what makes the second identical post a duplicate.
	 */
	private static Bundle arguments() {
		Bundle arguments = new Bundle();
		arguments.putString("searchtext", "");
		return arguments;
	}

	/**
	 * Posts the route and waits, so the fragment transaction or activity start has happened before
	 * the caller checks.
	 */
	private static void open(String url, Bundle arguments) throws InterruptedException {
		EventBus.getDefault().post(new RouterEvent(url, arguments));
		AppTestSupport.settle(500);
	}

	/**
	 * Robolectric's getNextStartedActivity consumes one entry per call and returns null when the
	 * route started no activity.
	 */
	private static Intent started(String url, Bundle arguments) throws InterruptedException {
		open(url, arguments);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
