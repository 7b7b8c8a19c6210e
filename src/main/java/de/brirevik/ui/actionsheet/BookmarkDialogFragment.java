package de.brirevik.ui.actionsheet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import de.brirevik.analytics.TrackType;
import de.brirevik.data.dao.BookmarkDAO;
import de.brirevik.data.dao.EventDAO;
import de.brirevik.data.dao.ExhibitorDAO;
import de.brirevik.data.dao.ProductDAO;
import de.brirevik.data.model.Bookmark;
import de.brirevik.data.model.BookmarkableDomainObject;

/**
 * Base of the dialogs that edit a bookmark (routes "note" and "alert"). The arguments name the
 * item by its bookmark type as key and its id as long value, e.g.
 * "com.hdm_i.dm.dmvenue.domain.Exhibitor" = 1003, and "type" gives the analytics type. On save
 * the target fragment gets RESULT_OK with the dialog's result key.
 */
public abstract class BookmarkDialogFragment extends DialogFragment {

    private static final String TYPE_PREFIX = "com.hdm_i.dm.dmvenue.domain.";

    /**
     * The item, with its bookmark attached.
     */
    protected BookmarkableDomainObject item;
    protected int trackingType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        trackingType = args.getInt("type");
        for (String key : args.keySet()) {
            if (key.startsWith(TYPE_PREFIX)) {
                item = loadItem(getActivity(), key, args.getLong(key));
            }
        }
        BookmarkDAO.instance(getActivity()).initBookmark(item);
    }

    static BookmarkableDomainObject loadItem(Context context, String type, long id) {
        switch (type) {
            case TYPE_PREFIX + "Exhibitor":
                return ExhibitorDAO.instance(context).getExhibitor(id);
            case TYPE_PREFIX + "Talk":
                return EventDAO.instance(context).getEvent(id);
            case TYPE_PREFIX + "Product":
                return ProductDAO.instance(context).getProduct(id);
            default:
                throw new IllegalArgumentException("no bookmarkable item of type " + type);
        }
    }

    protected TrackType getItemTrackType() {
        return new TrackType(item.getBookmarkType(), item.getId());
    }

    /**
     * Saves the bookmark and tells the target fragment, with resultKey in the result's extras.
     */
    protected void saveAndReturn(Bookmark bookmark, String resultKey) {
        BookmarkDAO.instance(getActivity()).save(bookmark);
        BookmarkDAO.instance(getActivity()).initBookmark(item);
        if (getTargetFragment() != null) {
            Intent data = new Intent();
            data.putExtra(resultKey, true);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }
    }
}
