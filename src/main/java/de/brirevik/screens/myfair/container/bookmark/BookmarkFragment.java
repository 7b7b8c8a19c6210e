/*
 * Hosts the bookmark list view and gives it the bookmark filters stored in Session. It starts the
 * list's loading on each resume and routes the filter menu item to the list. The filter dialog's
 * result does not come straight here: the parent pager's onActivityResult passes it on, and it
 * reaches the list as a fresh filter list.
 */
package de.brirevik.screens.myfair.container.bookmark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.brirevik.BaseFragment;
import de.brirevik.DmagConstants;
import de.brirevik.data.model.IFilter;
import de.brirevik.data.model.Session;
import de.brirevik.hm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The page of the bookmark list. The filter menu opens the filter dialog; its result comes back
 * through the my fair pager, which the dialog reports to.
 */
public class BookmarkFragment extends BaseFragment {

    private BookmarkList bookmarkList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The filter menu item is added to the toolbar only because of this call.
        setHasOptionsMenu(true);
        View view = inflateLayout(inflater, container, R.layout.fragment_myfair_bookmarks);
        bookmarkList = (BookmarkList) view.findViewById(R.id.bookmark_list);
        // The dialog's target has to live in the activity's fragment manager, like the pager.
        bookmarkList.setParentFragment(getParentFragment() != null ? getParentFragment() : this);
        // Session keeps filters per filter id, and BookmarkList.getFilterId returns the same id. A
        // null result means nothing is stored, and the list keeps its own filters.
        List<IFilter> filterList = Session.instance(getActivity()).getFilterList(DmagConstants.FILTER_BOOKMARK);
        if (filterList != null) {
            bookmarkList.setFilterList(filterList);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting in onResume, rather than once, makes the list load again each time the page
        // comes back.
        bookmarkList.start();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filter, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true consumes the click. Any other item goes to the default handling.
        if (item.getItemId() == R.id.action_filter) {
            bookmarkList.onFilterOverflowButtonClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result that carries the filter extra is used. Every other result is ignored,
        // which matters because the parent forwards all results to all of its pages.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(DmagConstants.KEY_FILTER_LIST)) {
            @SuppressWarnings("unchecked")
            Map<String, IFilter> filterMap = (Map<String, IFilter>) data.getSerializableExtra(DmagConstants.KEY_FILTER_LIST);
            // Only the map's values go to the list, so the keys are dropped and the order is the
            // map's iteration order.
            bookmarkList.onFilterChanged(new ArrayList<>(filterMap.values()));
        }
    }
}
