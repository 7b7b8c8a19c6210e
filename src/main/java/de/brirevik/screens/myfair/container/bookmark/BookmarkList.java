/*
 * Shows the bookmarked items in a recycler list with sticky section headers, filled through a
 * loader. start() asks the hosting IActivity to init the loader. onCreateLoader builds a
 * BookmarkListLoader with the current filterList. The loader reads exhibitors, then events, then
 * products, and sets each item's bookmark state. onLoadFinished hands the result to the adapter.
 * The adapter puts the filter bar rows first and derives each item's section from its bookmark
 * type. Taps on rows post a router event to open the item.
 */
package de.brirevik.screens.myfair.container.bookmark;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.stmt.QueryBuilder;

import de.greenrobot.event.EventBus;
import de.brirevik.BaseList;
import de.brirevik.DmagConstants;
import de.brirevik.IActivity;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.TrackType;
import de.brirevik.data.dao.BookmarkDAO;
import de.brirevik.data.dao.ExhibitorDAO;
import de.brirevik.data.database.DmagOrmLiteSqliteHelper;
import de.brirevik.data.model.BookmarkableDomainObject;
import de.brirevik.data.model.EventList;
import de.brirevik.data.model.Exhibitor;
import de.brirevik.data.model.IFilter;
import de.brirevik.data.model.Product;
import de.brirevik.data.util.DateUtil;
import de.brirevik.data.util.Logs;
import de.brirevik.data.util.ViewUtil;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.brirevik.util.StickyRecyclerSectionHeadersDecoration;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The bookmarked exhibitors, events and products, one section each, narrowed by the filters of
 * "filter_bookmark" (BookmarkTypeFilter, BookmarkDateFilter). A tap opens the item.
 */
public class BookmarkList extends BaseList implements LoaderManager.LoaderCallbacks<List<BookmarkableDomainObject>> {

    /**
     * These type strings are compared with getBookmarkType() in getSectionHeader, and TYPE_TALK
     * and TYPE_PRODUCT are passed to the bookmark query. They must equal the stored type values
     * exactly.
     */
    public static final String TYPE_EXHIBITOR = "com.hdm_i.dm.dmvenue.domain.Exhibitor";
    public static final String TYPE_TALK = "com.hdm_i.dm.dmvenue.domain.Talk";
    public static final String TYPE_PRODUCT = "com.hdm_i.dm.dmvenue.domain.Product";

    /**
     * Created once in init and attached to the list only when the first load finishes.
     */
    private BookmarkListAdapter adapter;

    public BookmarkList(Context context) {
        super(context);
    }

    public BookmarkList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookmarkList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // The list type set here is read again as listType in the adapter's click tracking.
        setTrackType(new TrackType(DmagConstants.BOOKMARKS));
        setListType(DmagConstants.BOOKMARK_TYPE);
        adapter = new BookmarkListAdapter(context);
        // The adapter reports changes made in its filter bar back to this list.
        adapter.setFilterChangedListener(this);
        adapter.setListType(DmagConstants.BOOKMARK_TYPE);
        // The sticky decoration asks the adapter for each row's header text, so header rows and
        // items share one position scheme.
        itemDecoration = new StickyRecyclerSectionHeadersDecoration(adapter);
        addItemDecoration(itemDecoration);
    }

    @Override
    public String getFilterId() {
        // This id is the key under which Session keeps the bookmark filters, and BookmarkFragment
        // reads the same key.
        return DmagConstants.FILTER_BOOKMARK;
    }

    @Override
    public void start() {
        // Nothing loads unless the context is an IActivity, because initLoader goes through that
        // interface.
        if (context instanceof IActivity) {
            ((IActivity) context).initLoader(R.id.loader_bookmark_list, null, this, true);
        }
    }

    @Override
    public Loader<List<BookmarkableDomainObject>> onCreateLoader(int id, Bundle args) {
        // The loader gets the application context and the filterList that is current when it is
        // created.
        return new BookmarkListLoader(getContext().getApplicationContext(), filterList);
    }

    @Override
    public void onLoadFinished(Loader<List<BookmarkableDomainObject>> loader, List<BookmarkableDomainObject> bookmarks) {
        // The filter bar rows are refreshed before the bookmarks are swapped in, so the header
        // count matches the current filters when rows are counted.
        adapter.updateFilterView(getFilterList(), null);
        adapter.setBookmarks(bookmarks);
        adapter.notifyDataSetChanged();
        // The adapter is attached on the first result only. Later loads just notify the adapter
        // that its data changed.
        if (getAdapter() == null) {
            setAdapter(adapter);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<BookmarkableDomainObject>> loader) {
    }

    /**
     * Rows are the filter bar (when filters are set), then the items; the section of a row is the
     * type of its item.
     */
    public static class BookmarkListAdapter extends BaseListAdapter<BaseListAdapter.BaseViewHolder, BookmarkableDomainObject> {

        /**
         * Starts empty rather than null, so counts work before the first load. loadInBackground
         * always returns a list.
         */
        private List<BookmarkableDomainObject> bookmarks = new ArrayList<>();

        public BookmarkListAdapter(Context context) {
            super(R.layout.item_bookmark);
            this.context = context;
        }

        public void setBookmarks(List<BookmarkableDomainObject> bookmarks) {
            this.bookmarks = bookmarks;
            // Section data is rebuilt whenever the items change.
            updateSectionHeader();
        }

        @Override
        public int getItemCount() {
            // Header rows come before the items. For example, one filter bar row and 5 bookmarks
            // give 6 rows.
            return getHeaderCount() + bookmarks.size();
        }

        @Override
        public int getObjectItemCount() {
            return bookmarks.size();
        }

        @Override
        public BookmarkableDomainObject getObjectItem(int position) {
            // getOffsetPosition turns an adapter row into an index into bookmarks.
            return bookmarks.get(getOffsetPosition(position));
        }

        @Override
        public BookmarkableDomainObject getItem(int position) {
            // Returns null while there are no bookmarks, instead of indexing into an empty list.
            return bookmarks.isEmpty() ? null : getObjectItem(position);
        }

        @Override
        public String getHeaderText(int position) {
            // Header rows get an empty header text, so the filter bar sits outside any section.
            return position < getHeaderCount() ? "" : getSectionHeader(getObjectItem(position));
        }

        @Override
        protected String getSectionHeader(BookmarkableDomainObject item) {
            // Any type other than the exhibitor and talk types falls into the product section.
            switch (item.getBookmarkType()) {
                case TYPE_EXHIBITOR:
                    return context.getString(R.string.bookmark_filter_exhibitor);
                case TYPE_TALK:
                    return context.getString(R.string.bookmark_filter_event);
                default:
                    return context.getString(R.string.bookmark_filter_product);
            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types from HEADERS_START up to HEADERS_START plus the header count stand for
            // header rows. Subtracting HEADERS_START gives the index into mHeaderViews.
            if (viewType < HEADERS_START + getHeaderCount()) {
                return new StaticViewHolder(mHeaderViews.get(viewType - HEADERS_START));
            }
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Header rows have nothing to bind beyond what the base class already binds.
            if (holder instanceof StaticViewHolder) {
                return;
            }
            final BookmarkableDomainObject item = getObjectItem(position);
            final String route;
            final String trackType;
            // Exhibitors show area and place joined by " - ". Events show their start as "dd.MM.
            // HH:mm" in the app locale, followed by the area. Anything else is treated as a
            // product, with no topline.
            if (item instanceof Exhibitor) {
                Exhibitor exhibitor = (Exhibitor) item;
                holder.itemTopline.setHtml(exhibitor.areaName, exhibitor.poiName, " - ");
                // The route is the prefix plus the item id. For example, product 42 gives
                // "product/42".
                route = "exhibitor/";
                trackType = DmagConstants.EXHIBITOR;
            } else if (item instanceof EventList) {
                EventList event = (EventList) item;
                holder.itemTopline.setHtml(DateUtil.convertMillisToDateTime(event.startDate.getTime(), "dd.MM. HH:mm", ViewUtil.getLocale(context)), event.areaName, " - ");
                route = "event/";
                trackType = DmagConstants.EVENT;
            } else {
                route = "product/";
                trackType = DmagConstants.PRODUCT;
            }
            holder.itemTopline.setVisibility(item instanceof Product ? GONE : VISIBLE);
            holder.itemHeadline.setText(Html.fromHtml(item.getBookmarkLabel()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is tracked with the list type and the item's type and id before
                    // the route event is posted.
                    AnalyticsHelper.detailFromListTrack(listType, new TrackType(trackType, item.getId()));
                    EventBus.getDefault().post(new RouterEvent(route + item.getId()));
                }
            });
            setBookmarks(holder, item, true);
        }
    }

    /**
     * Reads the bookmarked items of the three types, each narrowed by the filters.
     */
    public static class BookmarkListLoader extends AsyncTaskLoader<List<BookmarkableDomainObject>> {

        /**
         * The filters are fixed for the life of this loader.
         */
        private final List<IFilter> filterList;

        public BookmarkListLoader(Context context, List<IFilter> filterList) {
            super(context);
            this.filterList = filterList;
        }

        @Override
        protected void onStartLoading() {
            // Loading always runs again and no earlier result is handed back, so each start
            // queries the database anew.
            forceLoad();
        }

        @Override
        public List<BookmarkableDomainObject> loadInBackground() {
            List<BookmarkableDomainObject> bookmarks = new ArrayList<>();
            // Exhibitors come from ExhibitorDAO's own filtered search as a closeable iterator. A
            // null result adds nothing, and the iterator is closed after it has been drained.
            CloseableIterator<Exhibitor> exhibitors = ExhibitorDAO.instance(getContext()).searchBookmark(filterList);
            if (exhibitors != null) {
                addAll(bookmarks, exhibitors);
                exhibitors.closeQuietly();
            }
            // The list order is exhibitors, then events by ascending start date, then products by
            // ascending name. The adapter's sections follow this order.
            addAll(bookmarks, query(EventList.class, TYPE_TALK, "start_date"));
            addAll(bookmarks, query(Product.class, TYPE_PRODUCT, "name"));
            for (BookmarkableDomainObject bookmark : bookmarks) {
                // Sets each item's bookmark state so the rows can show it.
                BookmarkDAO.instance(getContext()).initBookmark(bookmark);
            }
            return bookmarks;
        }

        /**
         * Builds a query on the DAO for clazz. BookmarkDAO limits it to bookmarks of the given
         * type that match the filters, and the query then sorts ascending by orderBy.
         */
        private <T> List<T> query(Class<T> clazz, String type, String orderBy) {
            try {
                QueryBuilder<T, Long> qb = DmagOrmLiteSqliteHelper.instance(getContext()).getObjectDao(clazz).queryBuilder();
                BookmarkDAO.instance(getContext()).searchBookmarkByTypeAndFilter(type, qb, filterList);
                return qb.orderBy(orderBy, true).query();
            } catch (SQLException e) {
                // When a query fails, the error is logged and an empty list is returned, so that
                // section is left out and the other sections still show.
                Logs.e(e);
                return new ArrayList<>();
            }
        }

        /**
         * Adds each query result to bookmarks, cast to BookmarkableDomainObject. An element of any
         * other type throws ClassCastException.
         */
        private static <T> void addAll(List<BookmarkableDomainObject> bookmarks, Iterable<T> items) {
            for (T item : items) {
                bookmarks.add((BookmarkableDomainObject) item);
            }
        }

        /**
         * The same as the Iterable overload, but for the exhibitor iterator, which is consumed as
         * it goes.
         */
        private static <T> void addAll(List<BookmarkableDomainObject> bookmarks, Iterator<T> items) {
            while (items.hasNext()) {
                bookmarks.add((BookmarkableDomainObject) items.next());
            }
        }
    }
}
