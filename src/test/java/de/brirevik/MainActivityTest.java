package de.brirevik;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.brirevik.hm.R;
import de.brirevik.navigation.NavigationEvent;
import de.brirevik.router.RouterEvent;
import de.brirevik.screens.start.StartFragment;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startScreenIsTheRootAndTheNavigationOpensTracksAndMarksItsRoutes() throws Exception {
		MainActivity main = AppTestSupport.launch();
		FragmentManager fragments = main.getSupportFragmentManager();
		assertTrue(fragments.findFragmentById(R.id.fragment_container) instanceof StartFragment);
		assertEquals(0, fragments.getBackStackEntryCount());

		ListView navigation = (ListView) main.findViewById(R.id.navigation_list);
		assertEquals(1, navigation.getCount());
		assertEquals("Home", navigation.getItemAtPosition(0));
		EventBus.getDefault().post(new RouterEvent("startseite"));
		AppTestSupport.settle(500);
		assertEquals(1, fragments.getBackStackEntryCount());
		navigation.performItemClick(navigation.getChildAt(0), 0, 0);
		AppTestSupport.settle(500);
		assertEquals(0, fragments.getBackStackEntryCount());
		assertTrue(AppTestSupport.tracked().toString().contains("category=Menu, action=Home"));

		navigation.clearChoices();
		EventBus.getDefault().post(new NavigationEvent("start"));
		assertEquals(0, navigation.getCheckedItemPosition());
	}

	@Test
	public void aDeepLinkOpensAboveTheStartScreen() throws Exception {
		AppTestSupport.launch(); // the app has been started once, so its content is in place
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("fairguide://startseite"));
		MainActivity main = AppTestSupport.open(MainActivity.class, link).setup().get();
		AppTestSupport.settle(500);
		FragmentManager fragments = main.getSupportFragmentManager();
		assertEquals(1, fragments.getBackStackEntryCount());
		main.onBackPressed();
		AppTestSupport.settle(500);
		assertEquals(0, fragments.getBackStackEntryCount());
		assertTrue(fragments.findFragmentById(R.id.fragment_container) instanceof StartFragment);
	}
}
