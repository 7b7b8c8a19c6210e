/*
 * Shows all exhibitors in a searchable, filterable list with sticky section headers and a
 * fast-scroll index. start asks the hosting IActivity to init the loader. onCreateLoader then
 * builds an ExhibitorListLoader from the current searchText and filterList, and onLoadFinished
 * feeds the resulting iterator to the adapter, rebuilds the index and attaches the adapter on the
 * first load. The adapter works out where each section starts from ExhibitorDAO.getIndex with its
 * search and filter. It binds each row with a click handler that routes to that exhibitor's detail
 * page.
 */
package de.brirevik.screens.exhibitor.container;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;
import de.brirevik.BaseList;
import de.brirevik.BaseSearchListAdapter;
import de.brirevik.IActivity;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.TrackType;
import de.brirevik.data.dao.DAOHelper;
import de.brirevik.data.dao.ExhibitorDAO;
import de.brirevik.data.model.Exhibitor;
import de.brirevik.data.model.IFilter;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.brirevik.screens.filter.HorizontalFilterView;
import de.brirevik.util.StickyRecyclerSectionHeadersDecoration;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The {@link ExhibitorList} view is a view which displays a list of {@link Exhibitor}.
 * The list contains an sticky header section and a fastscrollbar.
 */
public class ExhibitorList extends BaseList implements LoaderManager.LoaderCallbacks<Iterator<Exhibitor>>
{
    /**
     * Created once in init and reused across loads; it is attached to the list only on the first
     * onLoadFinished.
     */
    ExhibitorListAdapter adapter;

    public ExhibitorList(Context context)
    {
        super(context);
    }

    public ExhibitorList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ExhibitorList(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public ExhibitorList(Context context, Bundle args)
    {
        super(context, args);
    }

    @Override
    protected void init(Context context)
    {
        super.init(context);
        setTrackType(new TrackType("exhibitor/"));
        adapter = new ExhibitorListAdapter(R.layout.item_simple, context, this, this);
        // The decoration is built from the adapter, so the adapter must exist before this line.
        itemDecoration = new StickyRecyclerSectionHeadersDecoration(adapter);
        addItemDecoration(itemDecoration);
        setFastScrollEnabled(true);

    }

    @Override
    public String getFilterId()
    {
        return "filter_exhibitor";
    }

    @Override
    public Loader<Iterator<Exhibitor>> onCreateLoader(int loaderId, Bundle bundle)
    {
        // A null bundle, as start passes, keeps the previous searchText.
        if (bundle != null)
        {
            searchText = bundle.getString("search");
        }
        // The loader gets the application context, so it does not hold on to this view's Activity.
        return new ExhibitorListLoader(getContext().getApplicationContext(), searchText, filterList);
    }

    @Override
    public void onLoadFinished(Loader<Iterator<Exhibitor>> loader, Iterator<Exhibitor> exhibitorIterator)
    {
        //add filter capability
        adapter.updateFilterView(getFilterList(), searchText);

        adapter.setItems(exhibitorIterator);
        // The fast-scroll index gets the adapter's section list after the new items are set.
        setIndexAdapter(adapter.getSections());
        adapter.notifyDataSetChanged();

        // Fast scroll is switched off for an empty result and on otherwise. The count comes from
        // DAOHelper for the same iterator.
        if (DAOHelper.instance(context).getCount(exhibitorIterator) == 0)
        {
            setFastScrollEnabled(false);
        }
        else
        {
            setFastScrollEnabled(true);
        }

        Log.d("ExhibitorList", "onLoadFinished...");

        //set adapter if not done already
        if (getAdapter() == null)
        {
            // Later loads only replace the items and notify, so the adapter is attached only once.
            setAdapter(adapter);
        }
    }

    @Override
    public void onLoaderReset(Loader<Iterator<Exhibitor>> closeableIteratorLoader)
    {
    }

    @Override
    public void start()
    {
        // If the context is not an IActivity, no loader is started and onLoadFinished never runs,
        // though the log line below still prints.
        if (context instanceof IActivity)
        {
            ((IActivity) context).initLoader(R.id.loader_exhibitor_list, null, this, true);
        }
        Log.d("ExhibitorList", "initLoader...");
    }

    /**
     * Binds exhibitor rows on top of BaseSearchListAdapter. The list passes itself both as the
     * filter-change listener and as the owning BaseList.
     */
    public static class ExhibitorListAdapter extends BaseSearchListAdapter<Exhibitor>
    {

        public ExhibitorListAdapter(int itemLayout, Context context, HorizontalFilterView.OnFilterChangedListener filterChangedListener, BaseList list)
        {
            super(itemLayout, list);
            this.filterChangedListener = filterChangedListener;
            this.context = context;
        }

        @Override
        public void setItems(Iterator<Exhibitor> items)
        {
            super.setItems(items);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position)
        {
            super.onBindViewHolder(holder, position);
            // Static rows carry no exhibitor, so only the base class binding applies to them.
            if (holder instanceof StaticViewHolder)
            {
                return;
            }
            final Exhibitor exhibitor = getItem(position);
            if (exhibitor != null)
            {
                // The headline shows the same shortName that getSectionHeader returns, parsed as
                // HTML.
                holder.itemHeadline.setText(Html.fromHtml(getSectionHeader(exhibitor)));
                holder.itemHeadline.setIncludeFontPadding(false);
                // Area name and POI name go to setHtml with " - " as the separator.
                holder.itemTopline.setHtml(exhibitor.areaName, exhibitor.poiName, " - ");

                holder.itemView.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Each click reports the list type and exhibitor id, then routes to the
                        // detail page; for example, _id 7 gives "exhibitor/7".
                        AnalyticsHelper.detailFromListTrack(listType, new TrackType("exhibitor/", exhibitor._id));
                        EventBus.getDefault().post(new RouterEvent(TextUtils.expandTemplate("exhibitor/^1",
                                String.valueOf(exhibitor._id)).toString()));
                    }
                });

                setBookmarks(holder, exhibitor);
            }
        }

        @Override
        protected String getSectionHeader(Exhibitor item)
        {
            // A null item yields an empty header.
            return item != null ? item.shortName : "";
        }

        /**
         * Recomputes the start position of each section; sectionCreated stays false while
         * mSections is rebuilt. TreeMap iterates its keys in ascending order, so sections come out
         * sorted. Example: one header item and the index {A=3, B=2} put section A at 1 and B at 4,
         * with totalCount ending at 6.
         */
        @Override
        protected void updateSectionHeader()
        {
            sectionCreated = false;
            mSections.clear();
            TreeMap<String, Integer> indexer = ExhibitorDAO.instance(context).getIndex(search, filter);
            int totalCount = getHeaderCount();//sections start after the header items
            //loop through the index entries alphabetically to add to mSections
            for (Map.Entry<String, Integer> entry : indexer.entrySet())
            {
                mSections.add(entry.getKey(), totalCount);
                totalCount += entry.getValue();
            }
            sectionCreated = true;
        }
    }

    /**
     * Runs the query in the background with the search text and filters captured at construction,
     * so a new search needs a new loader.
     */
    public static class ExhibitorListLoader extends BaseListLoader<Exhibitor>
    {
        /**
         * Equals the loader id that start passes to initLoader.
         */
        public static final int ID = R.id.loader_exhibitor_list;
        protected String search;
        private List<IFilter> filter;

        public ExhibitorListLoader(Context context, String search, List<IFilter> filter)
        {
            super(context);
            this.search = search;
            this.filter = filter;
        }

        @Override
        public Iterator<Exhibitor> loadInBackground()
        {
            // Search and filter analytics are sent on every load, before the query runs.
            AnalyticsHelper.programSearchListTracker("exhibitor/", search);
            AnalyticsHelper.filterTrack("exhibitor/", filter);
            return ExhibitorDAO.instance(getContext()).getExhibitorList(search, filter);
        }
    }
}
