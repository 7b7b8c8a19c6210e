package de.brirevik.data;

import android.app.Application;
import android.content.Context;

import com.hdm_i.dm.android.common.util.IProgressReceiver;
import com.j256.ormlite.dao.CloseableIterator;

import de.brirevik.data.dao.BookmarkDAO;
import de.brirevik.data.dao.DAOHelper;
import de.brirevik.data.dao.EventDAO;
import de.brirevik.data.dao.ExhibitorDAO;
import de.brirevik.data.dao.PersonDAO;
import de.brirevik.data.dao.PoiAreaMappingDAO;
import de.brirevik.data.dao.SessionDAO;
import de.brirevik.data.dao.TicketDao;
import de.brirevik.data.dao.UpdateDAO;
import de.brirevik.data.database.ContentAdapter;
import de.brirevik.data.database.DataConfigHolder;
import de.brirevik.data.database.ExtractContentDatabaseTask;
import de.brirevik.data.model.Bookmark;
import de.brirevik.data.model.EventList;
import de.brirevik.data.model.Exhibitor;
import de.brirevik.data.model.Person;
import de.brirevik.data.model.Session;
import de.brirevik.data.model.staticcontent.Page;
import de.brirevik.data.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Puts the shipped content database in place and runs the key queries of the lists on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataSmokeTest {

	@Test
	public void shippedContentAnswersTheListQueries() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DataConfigHolder.setRegularDatabaseImplementation(context, "");

		ExtractContentDatabaseTask task = new ExtractContentDatabaseTask(context);
		assertTrue(task.needsInit());
		ProgressRecorder progress = new ProgressRecorder();
		task.processInit(progress);
		assertTrue(task.initSuccessful());
		assertFalse(task.needsInit());
		System.out.println("progress: " + progress.values);
		assertEquals(100, (int) progress.values.get(progress.values.size() - 1));

		List<String> exhibitors = new ArrayList<String>();
		CloseableIterator<Exhibitor> exhibitorIterator = ExhibitorDAO.instance(context).getExhibitorList(null, null);
		while (exhibitorIterator.hasNext()) {
			exhibitors.add(exhibitorIterator.next().shortName);
		}
		exhibitorIterator.close();
		System.out.println("exhibitors: " + exhibitors);
		assertEquals(12, exhibitors.size());

		TreeMap<String, Integer> index = ExhibitorDAO.instance(context).getIndex(null, null);
		System.out.println("index: " + index);
		assertEquals(Integer.valueOf(1), index.get("#"));
		assertEquals(Integer.valueOf(3), index.get("A"));

		CloseableIterator<Exhibitor> found = ExhibitorDAO.instance(context).getExhibitorList("Öl", null);
		assertEquals("Ölwerk", found.next().shortName);
		assertFalse(found.hasNext());
		found.close();

		assertEquals(1003L, ExhibitorDAO.instance(context).getMainExhibitor(1004, 103)._id);
		assertEquals(2L, ExhibitorDAO.instance(context).getPartnerExhibitorCount(1003));

		List<String> speakers = new ArrayList<String>();
		Iterator<Person> speakerIterator = PersonDAO.instance(context).getSpeakerList(null, null);
		while (speakerIterator.hasNext()) {
			Person speaker = speakerIterator.next();
			speakers.add(speaker.lastName + " (" + speaker.topic + ")");
		}
		System.out.println("speakers: " + speakers);
		assertEquals(6, speakers.size());

		List<String> nextEvents = new ArrayList<String>();
		CloseableIterator<EventList> eventIterator = EventDAO.instance(context).getNextEvents(DateUtil.DATABASE_DATETIME.parse("2027-04-12 12:00:00"), 3);
		while (eventIterator.hasNext()) {
			EventList event = eventIterator.next();
			nextEvents.add(event._id + " " + event.startDate);
		}
		eventIterator.close();
		System.out.println("next events: " + nextEvents);
		assertEquals(3, nextEvents.size());
		assertTrue(nextEvents.get(0).startsWith("3002"));

		TreeMap<Integer, Integer> periods = EventDAO.instance(context).getIndexByPeriodOfDay(DateUtil.DATABASE_DATE.parse("2027-04-13"), null);
		System.out.println("periods of 2027-04-13: " + periods);
		assertEquals(3, periods.size());

		Session.instance(context).increaseAppStartCount();
		assertEquals(1, SessionDAO.instance(context).getSession().getAppStartCount());

		Bookmark bookmark = new Bookmark();
		bookmark._id = 1003L;
		bookmark.type = "com.hdm_i.dm.dmvenue.domain.Exhibitor";
		bookmark.status = Bookmark.STATUS_ADDED;
		BookmarkDAO.instance(context).save(bookmark);
		CloseableIterator<Exhibitor> bookmarked = ExhibitorDAO.instance(context).searchBookmark();
		Exhibitor first = DAOHelper.instance(context).get(bookmarked, 0);
		assertEquals(1, DAOHelper.instance(context).getCount(bookmarked));
		assertEquals(Bookmark.STATUS_ADDED, first.getBookmark().status);
		bookmarked.close();
		assertEquals(103L, PoiAreaMappingDAO.instance(context).searchBookmarkExhibitorBooths().get(0).geo_id);
		assertEquals(0, TicketDao.instance(context).getTicketCount());
		assertFalse(UpdateDAO.instance(context).getUpdateConfig().downloadAvailable);

		Page info = UpdateDAO.instance(context).getStaticPages("info");
		System.out.println("info pages: " + info.pages.size() + " at " + info.baseUrl);
		assertEquals(2, info.pages.size());

		ContentAdapter.delete(context);
		assertTrue(task.needsInit());
		assertEquals(null, UpdateDAO.instance(context).getStaticPages("info"));
	}

	private static class ProgressRecorder implements IProgressReceiver {
		final List<Integer> values = new ArrayList<Integer>();
		long max;

		@Override
		public long getProgressInterval() {
			return max / 100;
		}

		@Override
		public int getCurrentProgressToDisplay(int currentSize) {
			return (int) (currentSize / getProgressInterval());
		}

		@Override
		public void setProgress(String message, int progress, boolean enableCancelButton) {
			values.add(progress);
		}

		@Override
		public void setProgress(String message, int progress, boolean enableCancelButton, String progressText) {
			values.add(progress);
		}

		@Override
		public long getMax() {
			return max;
		}

		@Override
		public void setMax(long maxProgress) {
			max = maxProgress;
		}

		@Override
		public boolean isTaskToBeCanceled() {
			return false;
		}
	}
}
