/*
 * Checks the start screen built from the configured container list, and the toolbar search across
 * exhibitors, events and speakers. The first test rewrites the Config instance's container list
 * before launch, so the app builds its start list from that list. Block is a minimal container
 * whose start() records its position, which shows both the order of the containers and that each
 * was started. Both tests poll with waitFor because the list and the search results fill in only
 * after launch or typing.
 */
package de.brirevik.screens.start;

import android.content.Context;
import android.view.View;
import android.widget.Space;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import de.brirevik.AppTestSupport;
import de.brirevik.MainActivity;
import de.brirevik.config.Config;
import de.brirevik.config.model.Container;
import de.brirevik.container.IContainer;
import de.brirevik.hm.R;
import de.brirevik.screens.start.container.NotificationContainer;
import de.brirevik.screens.start.container.StartList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartFragmentTest {

	@Test
	public void startScreenShowsTitleBannerAndTheConfiguredContainersByPosition() throws Exception {
		List<Container> containers = Config.instance(RuntimeEnvironment.getApplication()).getStartScreenContainerList();
		// The list is changed in place before launch; the unknown class name below must yield no
		// view, since only four children are expected.
		containers.clear();
		containers.add(container(Block.class.getName(), 2));
		containers.add(container("de.brirevik.NoSuchContainer", 0));
		containers.add(container(Block.class.getName(), 1));
		MainActivity main = AppTestSupport.launch();
		final StartList list = (StartList) main.findViewById(R.id.start_list);
		// Worked count: the notification block, two Blocks and a trailing Space make four
		// children. Positions 1 and 2 come out in order even though they were added as 2, then 1.
		assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() == 4));

		assertEquals("Start", main.getToolbar().getTitle());
		assertTrue(list.getChildAt(0) instanceof NotificationContainer);
		assertEquals(1, ((Block) list.getChildAt(1)).started);
		assertEquals(2, ((Block) list.getChildAt(2)).started);
		assertTrue(list.getChildAt(3) instanceof Space);
	}

	@Test
	public void textTypedInTheToolbarSearchesExhibitorsEventsAndSpeakers() throws Exception {
		final MainActivity main = AppTestSupport.launch();
		AppTestSupport.tap(main, "Suche");
		AppTestSupport.type(main, "Cloud");
		assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.find(main, "Jonas Weber") != null));
		// Each section heading is checked together with one of its hits.
		for (String shown : new String[]{"Aussteller", "Cloudwerk Software", "Veranstaltungen", "Cloud für die Fertigung", "Referenten"}) {
			assertNotNull(shown, AppTestSupport.find(main, shown));
		}

		AppTestSupport.type(main, "Zeppelin");
		assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.find(main, "Keine Treffer") != null));
		// Clearing the text hides the results view as INVISIBLE, not GONE, and removes the no-hits
		// message.
		AppTestSupport.type(main, "");
		assertEquals(View.INVISIBLE, main.findViewById(R.id.program_search_results).getVisibility());
		assertNull(AppTestSupport.find(main, "Keine Treffer"));
	}

	private static Container container(String className, int position) {
		Container container = new Container();
		container.className = className;
		container.position = position;
		return container;
	}

	/**
	 * A start screen container that tells its position once started.
	 */
	public static class Block extends View implements IContainer {

		private int position;
		/**
		 * The position seen at start(); it stays zero until start runs.
		 */
		int started;

		public Block(Context context) {
			super(context);
		}

		@Override
		public void start() {
			started = position;
		}

		@Override
		public int getPosition() {
			return position;
		}

		@Override
		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public int compareTo(IContainer another) {
			// Orders containers by ascending position.
			return position - another.getPosition();
		}
	}
}
