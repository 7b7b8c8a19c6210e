package de;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.TrackType;
import de.brirevik.data.dao.BookmarkDAO;
import de.brirevik.data.dao.Bookmarkable;
import de.brirevik.data.model.Bookmark;
import de.brirevik.data.model.BookmarkableDomainObject;
import de.brirevik.hm.R;
import de.brirevik.ui.actionsheet.ActionSheetFactory;

/**
 * Shows and toggles the bookmark of a content item. A bookmark is active while its status is
 * "added"; removing it keeps the row (with its note, visited flag and alarm) as "removed".
 */
public class BookmarkHelper {

    public static final String STATUS_REMOVED = "removed";

    /**
     * Shows the bookmark state of object on icon and lets a tap on icon toggle it.
     *
     * @param type      where the icon is shown, for the analytics: 0 list, 2 my fair, 3 detail
     * @param activeFav passed on unchanged when the icon is set again after a tap
     */
    public static void setBookmarkIcon(final int type, final TextView icon, final BookmarkableDomainObject object,
                                       final boolean activeFav, final Context context) {
        boolean added = isAdded(object);

        icon.setText(added ? R.string.bookmark_selected : R.string.bookmark_deselected);
        icon.setTextColor(context.getResources().getColor(added ? R.color.identity : R.color.asbestos));

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBookmark(type, context, object);
                setBookmarkIcon(type, icon, object, activeFav, context);
            }
        });
    }

    /**
     * Adds the bookmark of an item that has no active one, otherwise removes it, and loads the
     * saved bookmark back into the item.
     *
     * @param type for the analytics: 0 list, 2 my fair, 3 detail
     * @return the item with its new bookmark
     */
    public static Bookmarkable toggleBookmark(int type, Context context, Bookmarkable bookmarkable) {
        BookmarkableDomainObject object = (BookmarkableDomainObject) bookmarkable;
        BookmarkDAO bookmarkDAO = BookmarkDAO.instance(context);

        boolean add = !isAdded(object);

        Bookmark bookmark = ActionSheetFactory.getOrCreateBookmark(object);
        bookmark.status = add ? Bookmark.STATUS_ADDED : STATUS_REMOVED;
        bookmarkDAO.save(bookmark);
        bookmarkDAO.initBookmark(object);

        AnalyticsHelper.programBookmarkTracker(type,
                new TrackType(object.getBookmarkType(), object.getId()), add);

        return object;
    }

    private static boolean isAdded(Bookmarkable bookmarkable) {
        Bookmark bookmark = bookmarkable.getBookmark();
        return bookmark != null && Bookmark.STATUS_ADDED.equals(bookmark.status);
    }
}
