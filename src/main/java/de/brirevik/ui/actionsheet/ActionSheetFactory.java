package de.brirevik.ui.actionsheet;

import android.content.Context;

import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.TrackType;
import de.brirevik.data.dao.BookmarkDAO;
import de.brirevik.data.model.Bookmark;
import de.brirevik.data.model.BookmarkableDomainObject;
import de.brirevik.hm.R;

/**
 * Builds the action sheet of a bookmarkable item: visited, note, reminder, calendar, share and
 * close. "Visited" is carried out here; the host carries out the others from the id its dismiss
 * listener gets.
 */
public class ActionSheetFactory {

    /**
     * @param type     for the analytics: 2 my fair, any other value the program screens
     * @param listener told the chosen action when the sheet closes; may be null and set later
     */
    public static ActionSheet createActionSheet(final Context context, final BookmarkableDomainObject object, final int type,
                                                ActionSheet.OnActionSheetDismissListener listener) {
        final ActionSheet actionSheet = new ActionSheet(context);
        final TrackType trackType = new TrackType(object.getBookmarkType(), object.getId());
        final Bookmark bookmark = object.getBookmark();
        final boolean visited = bookmark != null && bookmark.visited;

        actionSheet.addAction(R.id.action_visited,
                context.getString(visited ? R.string.action_sheet_not_visited : R.string.action_sheet_visited), new Runnable() {
                    @Override
                    public void run() {
                        Bookmark changed = getOrCreateBookmark(object);
                        changed.visited = !visited;
                        BookmarkDAO.instance(context).save(changed);
                        BookmarkDAO.instance(context).initBookmark(object);
                        AnalyticsHelper.actionVisitedTrack(type, trackType, !visited);
                    }
                });
        actionSheet.addAction(R.id.action_note, context.getString(R.string.action_sheet_note), null);
        actionSheet.addAction(R.id.action_alert, context.getString(R.string.action_sheet_alert), null);
        actionSheet.addAction(R.id.action_calendar, context.getString(R.string.action_sheet_calendar), new Runnable() {
            @Override
            public void run() {
                AnalyticsHelper.actionCalendarTrack(type, trackType);
            }
        });
        actionSheet.addAction(R.id.action_share, context.getString(R.string.action_sheet_share), new Runnable() {
            @Override
            public void run() {
                AnalyticsHelper.actionShareTrack(type, trackType);
            }
        });
        actionSheet.addAction(R.id.action_close, context.getString(R.string.action_sheet_close), null);
        actionSheet.setOnDismissListener(listener);
        return actionSheet;
    }

    /**
     * The item's bookmark, or a new active one for it. Marking, noting or reminding an item
     * bookmarks it.
     */
    public static Bookmark getOrCreateBookmark(BookmarkableDomainObject object) {
        Bookmark bookmark = object.getBookmark();
        if (bookmark == null) {
            bookmark = new Bookmark();
            bookmark._id = object.getId();
            bookmark.type = object.getBookmarkType();
            bookmark.status = Bookmark.STATUS_ADDED;
        }
        return bookmark;
    }
}
