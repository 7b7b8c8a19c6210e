/*
 * Robolectric tests of MainActivity's navigation. StartFragment is the root of the fragment
 * container, with an empty back stack. Choosing a drawer entry replaces the fragment, tracks a
 * Menu event, checks that entry and adds to the back stack, while choosing Start clears the stack
 * again. A deep link opens its screen one entry above the start screen, so back returns to Start.
 * The choose helper drives the drawer through the toolbar button and a click on the row, as a user
 * would.
 */
package de.brirevik;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.brirevik.hm.R;
import de.brirevik.screens.map.MapFragment;
import de.brirevik.screens.speaker.SpeakerListFragment;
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
		List<Object> titles = new ArrayList<>();
		// Reads the adapter's items in order, including rows that are not laid out.
		for (int i = 0; i < navigation.getCount(); i++) {
			titles.add(navigation.getItemAtPosition(i));
		}
		assertEquals(Arrays.asList("Start", "Aussteller A–Z", "Veranstaltungen", "Referenten", "Hallenplan", "Meine Messe"), titles);
		// the start screen announces "home"
		assertEquals(0, navigation.getCheckedItemPosition());

		// Position 4 is "Hallenplan".
		choose(main, navigation, 4);
		assertTrue(fragments.findFragmentById(R.id.fragment_container) instanceof MapFragment);
		// Each menu choice is expected to be tracked with category Menu and the chosen entry as
		// the action.
		assertTrue(AppTestSupport.tracked().toString().contains("category=Menu, action=Map"));
		choose(main, navigation, 3);
		assertTrue(fragments.findFragmentById(R.id.fragment_container) instanceof SpeakerListFragment);
		assertEquals(3, navigation.getCheckedItemPosition());
		// The map and the speaker list each added one back-stack entry, so there are two.
		assertEquals(2, fragments.getBackStackEntryCount());
		// Choosing Start pops back to the root instead of stacking another entry: 0 entries, Home
		// tracked, row 0 checked.
		choose(main, navigation, 0);
		assertEquals(0, fragments.getBackStackEntryCount());
		assertTrue(AppTestSupport.tracked().toString().contains("category=Menu, action=Home"));
		assertEquals(0, navigation.getCheckedItemPosition());
	}

	/**
	 * Taps the toolbar's navigation button, then the drawer's item at position (Robolectric moves
	 * the drawer only as it is drawn).
	 */
	private static void choose(MainActivity main, ListView navigation, int position) throws InterruptedException {
		// The toolbar's navigation button is found by the navigation_open string.
		AppTestSupport.tap(main, main.getString(R.string.navigation_open));
		// The child index equals the adapter position only while the list shows from its first
		// row, which holds here with six rows.
		AppTestSupport.click(navigation.getChildAt(position));
		// Gives the drawer time to close and the fragment transaction time to run.
		AppTestSupport.settle(1500);
	}

	@Test
	public void aDeepLinkOpensAboveTheStartScreen() throws Exception {
		AppTestSupport.launch(); // the app has been started once, so its content is in place
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("fairguide://startseite"));
		// The link starts a further MainActivity from the intent; setup takes it through create,
		// start and resume.
		MainActivity main = AppTestSupport.open(MainActivity.class, link).setup().get();
		AppTestSupport.settle(500);
		FragmentManager fragments = main.getSupportFragmentManager();
		// The linked screen is one back-stack entry above Start.
		assertEquals(1, fragments.getBackStackEntryCount());
		// Back pops that entry instead of finishing the activity.
		main.onBackPressed();
		AppTestSupport.settle(500);
		assertEquals(0, fragments.getBackStackEntryCount());
		assertTrue(fragments.findFragmentById(R.id.fragment_container) instanceof StartFragment);
	}
}
