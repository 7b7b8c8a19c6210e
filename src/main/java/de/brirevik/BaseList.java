/*
 * A RecyclerView base for scrollable, filterable lists. It installs a vertical layout manager,
 * keeps the active filter list in step with Session, and sends filter events either back into
 * start() or out to a filter screen over the EventBus. The nested BaseListAdapter places header
 * views ahead of the data items, which it reads through DAOHelper from an Iterator. It groups
 * those items into alphabetical sections that drive sticky headers, bottom borders and the
 * fast-scroll SectionIndexer. The filter-changed listener passes from the list to the adapter to
 * the HorizontalFilterView that the adapter keeps among its headers, and BaseListLoader gives
 * subclasses a background loader for an Iterator.
 */
package de.brirevik;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import de.BookmarkHelper;
import de.greenrobot.event.EventBus;
import de.brirevik.analytics.TrackType;
import de.brirevik.analytics.Trackable;
import de.brirevik.container.IContainer;
import de.brirevik.data.dao.Bookmarkable;
import de.brirevik.data.dao.CommonDAO;
import de.brirevik.data.dao.DAOHelper;
import de.brirevik.data.model.BaseObject;
import de.brirevik.data.model.Bookmark;
import de.brirevik.data.model.BookmarkableDomainObject;
import de.brirevik.data.model.IFilter;
import de.brirevik.data.model.Session;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.brirevik.screens.filter.HorizontalFilterView;
import de.brirevik.ui.EmptyHeaderView;
import de.brirevik.ui.HtmlTextView;
import de.brirevik.ui.fastscroll.IndexableRecyclerView;
import de.brirevik.ui.fastscroll.SectionIndexer;
import de.brirevik.util.StickyRecyclerSectionHeadersAdapter;
import de.brirevik.util.StringUtils;
import de.brirevik.util.TextIcon;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class BaseList extends IndexableRecyclerView implements ContainerView, IContainer, Filterable, Trackable, HorizontalFilterView.OnFilterChangedListener {

    protected Context context;

    private Fragment parentFragment;
    protected Bundle arguments;

    protected String searchText = null;
    protected List<IFilter> filterList;

    /**
     * Listener handed to every BaseListAdapter this list receives. It is kept here so that an
     * adapter attached later through setAdapter gets it too.
     */
    public HorizontalFilterView.OnFilterChangedListener pagerFilterChangedListener;

    private int position;
    private TrackType trackType;

    // list decoration
    protected RecyclerView.ItemDecoration itemDecoration;
    /**
     * Copied into BaseListAdapter.listType whenever setListType runs with a BaseListAdapter
     * attached. setAdapter does not pass it to an adapter attached later.
     */
    private int listType = 0;

    /**
     * Sets no adapter!
     */
    public BaseList(Context context) {
        super(context);
        init(context);
    }

    public BaseList(Context context, Bundle arguments) {
        super(context);
        // arguments is assigned before init runs, so init can read a "filterlist" entry from it.
        // The AttributeSet constructors leave it null and start with no filter.
        this.arguments = arguments;
        init(context);
    }

    public BaseList(Context context, Bundle arguments, HorizontalFilterView.OnFilterChangedListener filterChangedListener) {
        super(context);
        this.arguments = arguments;
        this.pagerFilterChangedListener = filterChangedListener;
        init(context);
    }

    public BaseList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void setListType(int listType) {
        this.listType = listType;

        if (getAdapter() != null && getAdapter() instanceof BaseListAdapter) {
            ((BaseListAdapter) getAdapter()).listType = listType;
        }
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return this.itemDecoration;
    }

    protected int getListType() {
        return listType;
    }

    @Override
    public void setParentFragment(Fragment fragment) {
        this.parentFragment = fragment;
    }

    public Fragment getParentFragment() {
        return this.parentFragment;
    }

    @Override
    public List<IFilter> getFilterList() {
        return filterList;
    }

    @Override
    public void setFilterList(List<IFilter> filterList) {
        this.filterList = filterList;

        // The list is also stored in the Session under getFilterId(), so it is kept beyond this
        // view's field.
        Session.instance(context).setFilterList(getFilterId(), filterList, context);
    }

    /**
     * Reaches the adapter attached now and, through setAdapter, one attached later. A filter view
     * the adapter has already created keeps the listener it was built with.
     */
    public void setFilterChangedListener(HorizontalFilterView.OnFilterChangedListener filterChangedListener) {
        this.pagerFilterChangedListener = filterChangedListener;
        Adapter adapter = getAdapter();

        if (adapter != null && adapter instanceof BaseListAdapter) {
            ((BaseListAdapter) adapter).setFilterChangedListener(filterChangedListener);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The listener is pushed into the adapter before super.setAdapter, so it is in place
        // before the adapter builds any view holder or filter view. Adapters of any other type are
        // attached without it.
        if (pagerFilterChangedListener != null && adapter instanceof BaseListAdapter) {
            ((BaseListAdapter) adapter).setFilterChangedListener(pagerFilterChangedListener);
        }
        super.setAdapter(adapter);
    }

    protected void init(Context context) {
        this.context = context;

        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // relayout of itself when the contents change.
        setHasFixedSize(true);
        LayoutManager lm = new LayoutManager(getContext());

        lm.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(lm);

        setScrollbarFadingEnabled(true);

        // Restores a filter list passed under the same "filterlist" key that
        // onFilterOverflowButtonClicked writes into the bundle it sends.
        if (arguments != null && arguments.containsKey("filterlist")) {
            filterList = (List) arguments.getSerializable("filterlist");
        }
    }

    public static class LayoutManager extends LinearLayoutManager {
        public LayoutManager(Context context) {
            super(context);
        }

        @Override
        public void scrollToPosition(int position) {
            // A plain LinearLayoutManager.scrollToPosition only scrolls until the item is visible.
            // An offset of 0 puts the item at the top edge every time.
            scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public void onFilterChanged(List<IFilter> filterList) {
        // setFilterList runs first, so filterList and the Session copy hold the new filters before
        // start() is called.
        setFilterList(filterList);
        start();
    }

    @Override
    public void onFilterOverflowButtonClicked() {
        // Without a parent fragment the click does nothing. Otherwise a bundle with the current
        // filters, if there are any, and the track type goes out on the default EventBus, with a
        // route expanded from a template using "filter" and the filter id.
        if (this.parentFragment != null) {
            Serializable filters = (Serializable) getFilterList();

            Bundle arguments = new Bundle();
            if (filters != null) {
                arguments.putSerializable("filterlist", filters);
            }
            arguments.putSerializable("type", getTrackType());

            EventBus.getDefault().post(new RouterEvent(StringUtils.expand("filter?^1=^2", "filter", getFilterId()), parentFragment, arguments));
        }
    }

    @Override
    public int compareTo(IContainer another) {
        // Orders containers by ascending position: positions 2 and 5 compare as -3, so the first
        // sorts ahead of the second.
        return position - another.getPosition();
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
    public void setTrackType(TrackType trackType) {
        this.trackType = trackType;
    }

    @Override
    public TrackType getTrackType() {
        return trackType;
    }

    // base adapter
    public abstract static class BaseListAdapter<T extends BaseListAdapter.BaseViewHolder, M extends BaseObject> extends RecyclerView.Adapter<T> implements StickyRecyclerSectionHeadersAdapter {

        // viewtype constants
        protected static final int HEADERS_START = Integer.MIN_VALUE;
        /**
         * View types fall into three ranges at the bottom of int: headers start at
         * Integer.MIN_VALUE, footers ten above that, and data items ten above the footers. Each
         * header or footer adds its index to the start of its range.
         */
        protected static final int FOOTERS_START = HEADERS_START + 10;
        protected static final int ITEMS_START = FOOTERS_START + 10;

        protected static final int ADAPTER_MAX_TYPES = 100;

        /**
         * Header id for rows with no header text. It is above 65535, so it can never equal the
         * char value that getSectionHeaderId returns for a letter.
         */
        protected static final long UNSORTED_VIEW = 123456;

        protected Context context;

        /**
         * Data source, read through DAOHelper for both counts and positional access. setItems
         * rebuilds the sections whenever it is replaced.
         */
        protected Iterator<M> items;
        protected int itemLayout;

        /**
         * Section titles, each with the adapter position where it first appears.
         * updateSectionHeader builds them; getHeaderText and isLastItemInSection read them, and
         * getSections hands them out.
         */
        public SectionIndexer mSections = new SectionIndexer();
        /**
         * False while the sections are being rebuilt, which makes getHeaderText derive titles from
         * the items themselves instead of reading mSections.
         */
        protected boolean sectionCreated = false;
        public int listType = 0;

        protected LinkedList<View> mHeaderViews = new LinkedList<>();
        protected LinkedList<View> mFooterViews = new LinkedList<>();

        /**
         * Maps the adapter class to the start of its item view-type range. putAdapterTypeOffset
         * fills it once, from the constructor.
         */
        protected Map<Class, Integer> mItemTypesOffset = new HashMap<>();

        //filter
        protected HorizontalFilterView horizontalFilterView;
        protected List<IFilter> filter;
        protected String search;
        protected HorizontalFilterView.OnFilterChangedListener filterChangedListener;

        public BaseListAdapter(int itemLayout) {
            this.itemLayout = itemLayout;
            putAdapterTypeOffset();
        }

        public void setFilterChangedListener(HorizontalFilterView.OnFilterChangedListener filterChangedListener) {
            this.filterChangedListener = filterChangedListener;
        }

        public Iterator<M> getItems() {
            return items;
        }

        public void setItems(Iterator<M> items) {
            // setItems only rebuilds the sections; it makes no notify call to RecyclerView.
            this.items = items;

            this.updateSectionHeader();
        }

        public void setListType(int listType) {
            this.listType = listType;
        }

        protected void setBookmarks(T holder, BookmarkableDomainObject current) {
            setBookmarks(holder, current, false);
        }

        protected void setBookmarks(T holder, BookmarkableDomainObject current, boolean activeFav) {
            // BookmarkHelper sets the bookmark icon on itemIcon, then the visited, note and alarm
            // indicators are refreshed from the same object.
            BookmarkHelper.setBookmarkIcon(0, holder.itemIcon, current, activeFav, context);
            setIconBar(holder, current);
        }

        /**
         * With no bookmark, the three icons are hidden, so a reused row drops those of its
         * previous item. All three icons must exist in the layout.
         */
        protected void setIconBar(T holder, Bookmarkable current) {
            Bookmark bookmark = current.getBookmark();

            if (bookmark != null) {
                holder.itemVisitedIcon.setVisibility(bookmark.visited ? View.VISIBLE : View.GONE);
                holder.itemNoteIcon.setVisibility(!StringUtils.isEmpty(bookmark.text) ? View.VISIBLE : View.GONE);
                holder.itemAlarmIcon.setVisibility(bookmark.isReminderActive() ? View.VISIBLE : View.GONE);

                // Visible icons overlap through a negative left margin of 24dp, scaled by screen
                // density, so at density 2.0 the margin is -48 px. The alarm icon is pulled left
                // only when the visited or note icon shows. When it stands alone its margin is
                // reset to zero, so a recycled row does not keep an earlier offset.
                if (holder.itemAlarmIcon.getVisibility() == View.VISIBLE) {
                    if (holder.itemVisitedIcon.getVisibility() != View.VISIBLE &&
                            holder.itemNoteIcon.getVisibility() != View.VISIBLE) {

                        ViewGroup.MarginLayoutParams mlp =
                                (ViewGroup.MarginLayoutParams) holder.itemAlarmIcon.getLayoutParams();
                        mlp.setMargins(0, 0, 0, 0);
                    } else {
                        ViewGroup.MarginLayoutParams mlp =
                                (ViewGroup.MarginLayoutParams) holder.itemAlarmIcon.getLayoutParams();

                        float scale = context.getResources().getDisplayMetrics().density;
                        int left = -(int) (24 * scale);

                        mlp.setMargins(left, 0, 0, 0);
                    }
                }
                // The note icon follows the same rule, but it depends only on whether the visited
                // icon is shown.
                if (holder.itemNoteIcon.getVisibility() == View.VISIBLE) {
                    if (holder.itemVisitedIcon.getVisibility() == View.VISIBLE) {
                        ViewGroup.MarginLayoutParams mlp =
                                (ViewGroup.MarginLayoutParams) holder.itemNoteIcon.getLayoutParams();

                        float scale = context.getResources().getDisplayMetrics().density;
                        int left = -(int) (24 * scale);

                        mlp.setMargins(left, 0, 0, 0);
                    } else {
                        ViewGroup.MarginLayoutParams mlp =
                                (ViewGroup.MarginLayoutParams) holder.itemNoteIcon.getLayoutParams();

                        mlp.setMargins(0, 0, 0, 0);
                    }
                }
            } else {
                holder.itemVisitedIcon.setVisibility(View.GONE);
                holder.itemNoteIcon.setVisibility(View.GONE);
                holder.itemAlarmIcon.setVisibility(View.GONE);
            }
        }


        @Override
        public int getItemCount() {
            // Counts data items plus header views, so a list with 2 headers and 5 items reports 7
            // rows.
            return DAOHelper.instance(context).getCount(items) + getHeaderCount();
        }

        public int getObjectItemCount() {
            return DAOHelper.instance(context).getCount(items);
        }

        @Override
        public long getSectionHeaderId(int position) {
            // Rows whose text starts with the same letter share an id, so the sticky-header
            // adapter groups them under one header; text "B" gives id 66.
            String headerText = getHeaderText(position);

            // in case no header text, return default view id -> no header displayed
            if (StringUtils.isEmpty(headerText))
                return UNSORTED_VIEW;

            return headerText.charAt(0);
        }

        /*
         * Override in subclasses which are showing the header
         */
        public String getHeaderText(int position) {
            // header view
            if (position < getHeaderCount()) {
                // Header views have no section, so they get empty text and with it the
                // UNSORTED_VIEW id.
                return "";
            }

            // normal item
            else {
                String word = "";

                // Once the sections are built, the title is looked up by position. Take sections A
                // at 1, B at 4 and C at 7: position 5 is below 7, the loop stops at i = 2 because
                // 7 > 5, and it returns B. Position 9 is past the last start, so it returns C.
                if (sectionCreated && mSections.size() > 0) {
                    if (position < mSections.get(mSections.size() - 1).position) {
                        for (int i = 1; i < mSections.size(); i++) {
                            if (mSections.get(i).position > position) {
                                word = mSections.get(i - 1).title;
                                break;
                            }
                        }
                    } else {
                        word = mSections.get(mSections.size() - 1).title;
                    }
                } else {
                    // While the sections are being built, the title comes from the item itself. It
                    // takes the first character of getSectionHeader, upper-cases it, applies each
                    // replacement regex from CommonDAO, then turns anything outside A to Z into
                    // "#". So, unless a replacement pattern matches, "apple" gives "A" and "7up"
                    // gives "#".
                    M item = getObjectItem(position);
                    // A missing item, or a blank section header, yields empty text, so the row
                    // joins no section and gets UNSORTED_VIEW.
                    if (item == null) return "";

                    String header = getSectionHeader(item);
                    if (StringUtils.isEmpty(header)) return "";

                    String firstChar = header.substring(0, 1);
                    firstChar = firstChar.toUpperCase();

                    HashMap<String, String> replacementMap = CommonDAO.instance(context).getLetterReplacementRegexMap();

                    for (String key : replacementMap.keySet()) {
                        firstChar = firstChar.replaceAll(replacementMap.get(key), key);
                    }

                    firstChar = firstChar.replaceAll("[^A-Z]", "#");
                    word = firstChar;
                }

                return word;
            }
        }

        protected abstract String getSectionHeader(M item);

        protected void updateSectionHeader() {
            // The flag is cleared first so that getHeaderText computes titles from the items while
            // mSections is being filled, rather than reading a half-built index.
            sectionCreated = false;
            mSections.clear();

            // Walks every data position once and records a title only at its first position,
            // skipping blank titles and titles already stored. When items arrive ordered by
            // header, this gives one section per starting letter.
            for (int i = getHeaderCount(); i < getItemCount(); i++) {
                String word = getHeaderText(i);

                if (StringUtils.isEmpty(word) || mSections.contains(word))
                    continue;

                mSections.add(word, i);
            }
            sectionCreated = true;
        }

        public SectionIndexer getSections() {
            return this.mSections;
        }

        private String getFirstChar(int position) {
            String firstChar = getSectionHeader(getObjectItem(position)).substring(0, 1);
            firstChar = firstChar.toUpperCase().replaceAll("[^A-Z]", "");

            return firstChar;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, long sectionHeaderType) {
            RecyclerView.ViewHolder holder = null;

            if (sectionHeaderType == UNSORTED_VIEW) {
                View headerView = new EmptyHeaderView(this.context);

                holder = new RecyclerView.ViewHolder(headerView) {
                };

            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_with_line, parent, false);

                holder = new RecyclerView.ViewHolder(view) {
                };
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(T holder, int position) {
            if (holder.itemBottomBorder != null) {
                // The bottom border is hidden, while still keeping its space, on the last row of
                // each section and on the last row of the list.
                holder.itemBottomBorder.setVisibility(isLastItemInSection(position) ?
                        View.INVISIBLE : View.VISIBLE);
            }
        }

        protected boolean isLastItemInSection(int position) {
            // Take a list of 9 rows with sections starting at 1, 4 and 7: positions 3, 6 and 8 are
            // last in their section. The loop stops as soon as a section end passes the position.
            if (position == getItemCount() - 1) {
                return true;
            }

            for (int i = 1; i < mSections.size(); i++) {
                int endPosition = mSections.get(i).position - 1;

                if (endPosition == position) {
                    return true;
                }

                if (endPosition > position) {
                    break;
                }
            }
            return false;
        }

        @Override
        public void onBindSectionHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // A header view without item_header_headline is left unchanged.
            TextView header = (TextView) viewHolder.itemView.findViewById(R.id.item_header_headline);

            if (header != null) {
                header.setText(getHeaderText(position));
            }
        }

        protected int getOffsetPosition(int position) {
            // Header positions clamp to 0 instead of going negative. With 2 headers, positions 0,
            // 1 and 2 all map to data index 0, and position 5 maps to index 3.
            int converted = position - getHeaderCount();
            return converted < 0 ? 0 : converted;
        }

        public M getObjectItem(int position) {
            return (M) DAOHelper.instance(context).get(items, getOffsetPosition(position));
        }

        public M getItem(int position) {
            // Unlike getObjectItem, this returns null without asking DAOHelper when items is null
            // or holds no data.
            return items == null || getObjectItemCount() == 0 ?
                    null : (M) DAOHelper.instance(context).get(items, getOffsetPosition(position));
        }

        @Override
        public int getItemViewType(int position) {
            int viewType = 0;

            int headerCount = getHeaderCount();

            // Take 2 headers and 5 items: positions 0 and 1 get HEADERS_START and HEADERS_START +
            // 1, and positions 2 to 6 share this adapter's item offset. Position 7 onward falls
            // into the footer range.
            if (position < headerCount) {
                viewType = HEADERS_START + position;
            } else {
                int normalCount = getObjectItemCount();

                if (position < headerCount + normalCount) {
                    viewType = getAdapterTypeOffset();
                } else {
                    viewType = FOOTERS_START + position - headerCount - normalCount;
                }
            }

            return viewType;
        }

        public void updateFilterView(List<IFilter> filter, String search) {
            this.filter = filter;
            this.search = search;

            // A null or empty filter list removes the filter view from the headers. Otherwise the
            // view is added once and then filled.
            if (filter != null && filter.size() > 0) {
                updateFilters(filter);
            } else {
                removeFilterView();
            }
        }

        protected void updateFilters(List<IFilter> filterList) {
            if (filterList.size() > 0) {
                addOrCreateFilterView();
                horizontalFilterView.addAll(filterList);
            } else {
                removeFilterView();
            }
        }

        protected boolean addOrCreateFilterView() {
            // The filter view is created when first needed, and the contains check keeps it from
            // being added to the headers twice.
            if (horizontalFilterView == null) {
                horizontalFilterView = new HorizontalFilterView(context);
                horizontalFilterView.setFilterChangedListener(filterChangedListener);
            }

            if (!this.getHeaders().contains(horizontalFilterView)) {
                this.addHeaderView(horizontalFilterView);
            }

            return true;
        }

        protected boolean removeFilterView() {
            // Returns true only when the view existed and was among the headers, so the caller can
            // tell whether the header count changed.
            if (horizontalFilterView != null && this.getHeaders().contains(horizontalFilterView)) {
                this.removeHeaderView(horizontalFilterView);
                return true;
            }
            return false;
        }

        /*
         * Puts a OffsetType for the local class adapter
         */
        private void putAdapterTypeOffset() {
            // The map is a new per-instance field, empty at construction, so the offset computed
            // here is always ITEMS_START, that is Integer.MIN_VALUE + 20.
            if (!mItemTypesOffset.containsKey(getClass())) {
                int offset = ITEMS_START + mItemTypesOffset.size() * ADAPTER_MAX_TYPES;

                mItemTypesOffset.put(getClass(), offset);
            }
        }

        protected int getAdapterTypeOffset() {
            // Unboxing would throw a NullPointerException if the class were missing, but the
            // constructor always inserts it.
            return mItemTypesOffset.get(getClass());
        }

        /*
         * HEADER FUNCS
         */
        public void addHeaderView(View view) {
            mHeaderViews.add(view);
        }

        public void addHeaderViewToFirst(View view) {
            mHeaderViews.addFirst(view);
        }

        public void removeHeaderView(View view) {
            mHeaderViews.remove(view);
        }

        public void removeTopHeaderView() {
            // Throws NoSuchElementException when there are no header views.
            mHeaderViews.removeFirst();
        }

        public int getHeaderCount() {
            return mHeaderViews.size();
        }

        /**
         * Returns the live list, so changes made through it change the header count directly.
         */
        public LinkedList<View> getHeaders() {
            return mHeaderViews;
        }

        public static class BaseViewHolder extends RecyclerView.ViewHolder {
            @InjectView(R.id.item_topline)
            @Optional
            public HtmlTextView itemTopline;

            @InjectView(R.id.item_headline)
            @Optional
            public TextView itemHeadline;

            @InjectView(R.id.item_icon)
            @Optional
            public TextView itemIcon;

            @Optional
            @InjectView(R.id.item_visited_icon)
            public TextIcon itemVisitedIcon;

            @Optional
            @InjectView(R.id.item_note_icon)
            public TextIcon itemNoteIcon;

            @Optional
            @InjectView(R.id.item_alarm_icon)
            public TextIcon itemAlarmIcon;

            @InjectView(R.id.item_subheadline)
            @Optional
            public TextView itemSubheadline;
            @InjectView(R.id.item_border_bottom)
            @Optional
            public View itemBottomBorder;

            @Optional
            @InjectView(R.id.item_topline_layout)
            public LinearLayout itemToplineLayout;

            public BaseViewHolder(View view) {
                super(view);
                // Fills the annotated fields through the generated injector. Every field is
                // optional, so any of them may be null for a given row layout.
                ButterKnife.inject(this, view);
            }
        }

        public static class StaticViewHolder extends BaseViewHolder {

            public StaticViewHolder(View view) {
                super(view);
            }
        }
    }

    public abstract static class BaseListLoader<T> extends AsyncTaskLoader<Iterator<T>> {

        protected Iterator<T> iterator;

        public BaseListLoader(Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            // Loads only while no iterator is held; with a non-null iterator, starting the loader
            // does nothing.
            if (iterator == null) {
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            // Stopping the loader cancels any load in progress instead of letting it finish.
            cancelLoad();
        }
    }
}
