/*
 * Shows exhibitors that match a search text and a filter list, loaded in the background. start()
 * asks the hosting activity to init the loader with null args. onCreateLoader turns searchText and
 * filterList into an ExhibitorListSearchLoader, whose loadInBackground records analytics and
 * queries ExhibitorDAO. onLoadFinished gives the filter state and the resulting iterator to the
 * adapter, which binds each exhibitor row and posts an "exhibitor/<id>" RouterEvent when a row is
 * tapped.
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
import de.brirevik.data.dao.ExhibitorDAO;
import de.brirevik.data.model.Exhibitor;
import de.brirevik.data.model.IFilter;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.brirevik.screens.filter.HorizontalFilterView;

import java.util.Iterator;
import java.util.List;

public class ExhibitorListSearch extends BaseList implements LoaderManager.LoaderCallbacks<Iterator<Exhibitor>> {

    ExhibitorSearchListAdapter adapter;

    public ExhibitorListSearch(Context context) {
        super(context);
    }

    public ExhibitorListSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExhibitorListSearch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExhibitorListSearch(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // The adapter is built once per init and gets this list both as its filter-change listener
        // and as its owning list, so filter changes made in the adapter's filter view are reported
        // back here.
        adapter = new ExhibitorSearchListAdapter(R.layout.item_simple, context, this, this);
        setTrackType(new TrackType("exhibitor/"));
    }

    @Override
    public String getFilterId() {
        return "filter_exhibitor";
    }

    @Override
    public void start() {
        // Only an IActivity host can start the loader; in any other context start just logs.
        // Passing a null bundle means onCreateLoader keeps the current searchText.
        if (context instanceof IActivity) {
            ((IActivity) context).initLoader(R.id.loader_exhibitor_list_search, null, this, true);
        }
        Log.d("ExhibitorListSearch", "initLoader...");
    }

    @Override
    public Loader<Iterator<Exhibitor>> onCreateLoader(int i, Bundle bundle) {
        // With a null bundle, as start passes, the previous searchText is kept. A bundle without
        // "search" sets searchText to null.
        if (bundle != null) {
            this.searchText = bundle.getString("search");
        }
        // The loader holds the searchText and filterList values read at this moment, so a later
        // search needs a new loader.
        return new ExhibitorListSearchLoader(getContext().getApplicationContext(), searchText, filterList);
    }

    @Override
    public void onLoadFinished(Loader<Iterator<Exhibitor>> loader, Iterator<Exhibitor> iterator) {
        Log.d("ExhibitorListSearch", "onLoadFinished...");
        // The filter bar is updated with the same filters and search text that produced this
        // result before the rows are replaced.
        adapter.updateFilterView(getFilterList(), searchText);
        adapter.setItems(iterator);
        adapter.notifyDataSetChanged();
        // The adapter is attached only after the first finished load. Later loads reuse it and
        // rely on the notifyDataSetChanged call above.
        if (getAdapter() == null)
            setAdapter(adapter);
    }

    /**
     * Nothing is released on reset, so the adapter keeps its last iterator.
     */
    @Override
    public void onLoaderReset(Loader<Iterator<Exhibitor>> loader) {

    }

    /**
     * A search adapter without section headers: updateSectionHeader only sets a flag, every header
     * id is -1 and every header text is empty.
     */
    public static class ExhibitorSearchListAdapter extends BaseSearchListAdapter<Exhibitor> {

        public ExhibitorSearchListAdapter(int itemLayout, Context context, HorizontalFilterView.OnFilterChangedListener filterChangedListener, BaseList list) {
            super(itemLayout, list);
            this.filterChangedListener = filterChangedListener;
            this.context = context;
        }

        @Override
        public void setItems(Iterator<Exhibitor> items) {
            super.setItems(items);
        }

        @Override
        public int getItemCount() {
            return super.getItemCount();
        }

        @Override
        protected void updateSectionHeader() {
            // Marks the sections as created without building any, so no section headers appear.
            this.sectionCreated = true;
        }

        @Override
        public long getSectionHeaderId(int position) {
            return -1;
        }

        @Override
        protected String getSectionHeader(Exhibitor item) {
            return "";
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            // StaticViewHolder rows are header views that the base binding handles; only data rows
            // get exhibitor content.
            if (!(holder instanceof StaticViewHolder)) {
                final Exhibitor exhibitor = getItem(position);
                if (exhibitor != null) {
                    holder.itemHeadline.setText(Html.fromHtml(exhibitor.shortName));
                    holder.itemHeadline.setIncludeFontPadding(false);
                    // Area and POI names are joined with " - " in the topline.
                    holder.itemTopline.setHtml(exhibitor.areaName, exhibitor.poiName, " - ");

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap records the detail-from-list analytics for this list type and
                            // then routes, for example id 42 gives "exhibitor/42".
                            AnalyticsHelper.detailFromListTrack(listType, new TrackType("exhibitor/", exhibitor._id));
                            EventBus.getDefault().post(new RouterEvent(TextUtils.expandTemplate("exhibitor/^1", String.valueOf(exhibitor._id)).toString()));
                        }
                    });
                    setBookmarks(holder, exhibitor);
                }
            }
        }
    }

    public static class ExhibitorListSearchLoader extends BaseListLoader<Exhibitor> {
        /**
         * This is the same loader id that start passes to initLoader.
         */
        public static final int ID = R.id.loader_exhibitor_list_search;
        protected String search;
        private List<IFilter> filter;

        public ExhibitorListSearchLoader(Context context, String search, List<IFilter> filter) {
            super(context);
            this.search = search;
            this.filter = filter;
        }

        @Override
        public Iterator<Exhibitor> loadInBackground() {
            // Search and filter analytics are recorded on the background thread each time a load
            // runs, not only when the user changes them.
            AnalyticsHelper.programSearchListTracker("exhibitor/", search);
            AnalyticsHelper.filterTrack("exhibitor/", filter);

            return ExhibitorDAO.instance(getContext()).getExhibitorList(search, filter);
        }
    }
}
