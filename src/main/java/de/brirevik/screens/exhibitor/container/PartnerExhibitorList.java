/*
 * Lists the exhibitors that belong to one partner. onCreateLoader takes "partnerID" from the
 * loader bundle and builds a loader that calls ExhibitorDAO.getPartnerExhibitor. onLoadFinished
 * passes the iterator to the adapter and attaches the adapter on the first load. start() does
 * nothing and getFilterId returns null. Each row shows the short name and the area and POI names,
 * and a tap posts an "exhibitor/<id>" RouterEvent.
 */
package de.brirevik.screens.exhibitor.container;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;
import de.brirevik.BaseList;
import de.brirevik.data.dao.ExhibitorDAO;
import de.brirevik.data.model.Exhibitor;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;

import java.util.Iterator;

public class PartnerExhibitorList extends BaseList implements LoaderManager.LoaderCallbacks<Iterator<Exhibitor>> {

    PartnerExhibitorListAdapter adapter;

    public PartnerExhibitorList(Context context) {
        super(context);
    }

    public PartnerExhibitorList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PartnerExhibitorList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PartnerExhibitorList(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        adapter = new PartnerExhibitorListAdapter(R.layout.item_simple, context);
    }

    @Override
    public String getFilterId() {
        // Returns null instead of a filter id.
        return null;
    }

    @Override
    public void start() {

    }

    @Override
    public Loader<Iterator<Exhibitor>> onCreateLoader(int i, Bundle bundle) {
        // The bundle must not be null, or this throws NullPointerException. A bundle without
        // "partnerID" passes a null partner id on to the DAO.
        return new PartnerExhibitorListLoader(getContext(), bundle.getString("partnerID"));
    }

    @Override
    public void onLoadFinished(Loader<Iterator<Exhibitor>> loader, Iterator<Exhibitor> exhibitorIterator) {
        adapter.setItems(exhibitorIterator);
        adapter.notifyDataSetChanged();
        // The adapter is attached on the first finished load only; later loads refresh it through
        // notifyDataSetChanged.
        if (getAdapter() == null)
            setAdapter(adapter);
    }

    @Override
    public void onLoaderReset(Loader<Iterator<Exhibitor>> closeableIteratorLoader) {

    }

    public static class PartnerExhibitorListAdapter extends BaseListAdapter<BaseList.BaseListAdapter.BaseViewHolder, Exhibitor> {

        public PartnerExhibitorListAdapter(int itemLayout, Context context) {
            super(itemLayout);
            this.context = context;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type is inflated from the item layout; unlike the adapters in
            // MapExhibitorList, no header view types are handled.
            View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
            return new BaseViewHolder(v);
        }

        /**
         * All binding happens here: super.onBindViewHolder is not called, and no StaticViewHolder
         * check is made.
         */
        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            final Exhibitor current = getItem(position);
            if (current != null) {
                holder.itemHeadline.setText(Html.fromHtml(current.shortName));
                holder.itemHeadline.setIncludeFontPadding(false);
                // The topline is set without the " - " separator that the other exhibitor rows
                // pass.
                holder.itemTopline.setHtml(current.areaName, current.poiName);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap only routes, for example id 42 gives "exhibitor/42"; no analytics
                        // are recorded here.
                        EventBus.getDefault().post(new RouterEvent(TextUtils.expandTemplate("exhibitor/^1", String.valueOf(current._id)).toString()));
                    }
                });
                setBookmarks(holder, current);
            }
        }


        @Override
        protected String getSectionHeader(Exhibitor item) {
            return "";
        }

        /**
         * The empty override builds no section headers.
         */
        @Override
        protected void updateSectionHeader() {

        }

    }

    public static class PartnerExhibitorListLoader extends BaseListLoader<Exhibitor> {
        public static final int ID = R.id.loader_partner_exhibitor_list;

        private String partnerId;

        public PartnerExhibitorListLoader(Context context, String partnerId) {
            super(context);
            this.partnerId = partnerId;
        }

        @Override
        public Iterator<Exhibitor> loadInBackground() {
            // The partner id given to the constructor is passed to the DAO unchanged, including
            // null.
            return ExhibitorDAO.instance(getContext()).getPartnerExhibitor(this.partnerId);
        }
    }
}
