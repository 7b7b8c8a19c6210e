/*
 * Posts RouterEvents with links in the app's own scheme to the launched MainActivity and watches
 * its fragment back stack. A known route opens in-app with the scheme stripped. A search link
 * opens the search with its term and is tracked with the whole link. Two further links push
 * nothing and start no activity.
 */
package de.brirevik.router;

import android.support.v4.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.brirevik.AppTestSupport;
import de.brirevik.MainActivity;
import de.brirevik.config.Config;
import de.brirevik.hm.R;
import de.brirevik.screens.start.StartFragment;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

	@Test
	public void ownSchemeLinksAreTranslatedOrStrippedOrDropped() throws Exception {
		// the exhibitor list comes with a later issue; the start screen searches as it would
		Config.instance(RuntimeEnvironment.getApplication()).getRoutes()
				.add(new Route("exhibitors", Route.DEFAULT_ACTIVITY, StartFragment.class.getName(), null));
		// The route is added to the shared Config before launch and before any link is posted, so
		// the router can resolve the exhibitors part of the search link.
		final MainActivity main = AppTestSupport.launch();
		FragmentManager fragments = main.getSupportFragmentManager();

		EventBus.getDefault().post(new RouterEvent("fairguide://startseite"));
		AppTestSupport.settle(500);
		assertEquals(1, fragments.getBackStackEntryCount());
		// The route the router resolved is stored in the fragment's arguments under route; its url
		// has no scheme.
		assertEquals("startseite", ((Route) fragments.findFragmentById(R.id.fragment_container).getArguments().getSerializable("route")).url);

		EventBus.getDefault().post(new RouterEvent("fairguide://search/exhibitors/Cloud"));
		// Search results load asynchronously, so the test polls until a result row appears instead
		// of settling for a fixed time.
		assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.find(main, "Cloudwerk Software") != null));
		assertEquals(2, fragments.getBackStackEntryCount());
		assertTrue(AppTestSupport.tracked().toString().contains("no_id=fairguide://search/exhibitors/Cloud"));

		// Neither link may push a fragment or start any activity; the back stack stays at two
		// entries.
		EventBus.getDefault().post(new RouterEvent("fairguide://tel/0511"));
		EventBus.getDefault().post(new RouterEvent("fairguide://nowhere"));
		AppTestSupport.settle(500);
		assertEquals(2, fragments.getBackStackEntryCount());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
