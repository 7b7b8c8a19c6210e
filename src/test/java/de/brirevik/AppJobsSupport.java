package de.brirevik;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import de.brirevik.data.dao.BookmarkDAO;
import de.brirevik.data.model.BaseObject;
import de.brirevik.data.model.Bookmark;
import de.brirevik.events.SearchEvent;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertNotNull;

/**
 * The base of the tests that run the app's screens as the start command does: the app launched
 * to MainActivity (AppTestSupport.launch), routes and searches posted as links and the toolbar post
 * them, the shown fragment,
 * and views found and tapped by their whole text (AppTestSupport.find and tap match a part).
 */
public abstract class AppJobsSupport {

	protected MainActivity activity;

	protected void launch() throws Exception {
		activity = AppTestSupport.launch();
	}

	/**
	 * Lets the app run (AppTestSupport.settle).
	 */
	protected void settle(long millis) throws InterruptedException {
		AppTestSupport.settle(millis);
	}

	protected void route(String url) throws InterruptedException {
		EventBus.getDefault().post(new RouterEvent(url));
		settle(1500);
	}

	protected void search(String text) throws InterruptedException {
		EventBus.getDefault().post(new SearchEvent(text));
		settle(1500);
	}

	protected void back() throws InterruptedException {
		activity.onBackPressed();
		settle(1500);
	}

	/**
	 * @return the fragment in MainActivity's container
	 */
	protected Fragment shown() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/**
	 * @return the shown text view whose whole text is text, dialogs first, or null
	 */
	protected TextView find(String text) {
		return AppTestSupport.findWhole(activity, text);
	}

	protected void tap(String text) throws InterruptedException {
		click(text);
		settle(1500);
	}

	protected void tap(View view) throws InterruptedException {
		AppTestSupport.click(view);
		settle(1500);
	}

	/**
	 * Taps the view whose whole text is text, without letting the app run.
	 */
	protected void click(String text) {
		View view = find(text);
		assertNotNull("nothing on screen says " + text, view);
		AppTestSupport.click(view);
	}

	/**
	 * Saves a bookmark of the item, type being the short name of its domain class ("Exhibitor").
	 */
	protected static void bookmark(long id, String type) {
		Bookmark bookmark = new Bookmark();
		bookmark._id = id;
		bookmark.type = "com.hdm_i.dm.dmvenue.domain." + type;
		bookmark.status = Bookmark.STATUS_ADDED;
		BookmarkDAO.instance(RuntimeEnvironment.getApplication()).save(bookmark);
	}

	@SuppressWarnings("unchecked")
	protected static <T extends BaseObject> BaseSearchListAdapter<T> adapter(RecyclerView list) {
		return (BaseSearchListAdapter<T>) list.getAdapter();
	}
}
