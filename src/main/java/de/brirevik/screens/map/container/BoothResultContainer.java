package de.brirevik.screens.map.container;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.brirevik.data.dao.DAOHelper;
import de.brirevik.data.dao.EventDAO;
import de.brirevik.data.dao.ExhibitorDAO;
import de.brirevik.data.model.BaseObject;
import de.brirevik.data.model.Bookmark;
import de.brirevik.data.model.BookmarkableDomainObject;
import de.brirevik.data.model.Exhibitor;
import de.brirevik.hm.R;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Container to show list of Exhibitors and Events for a Booth result
 * 1.) Ohne Aussteller ID0 => "kein Aussteller" 2.) Ohne Aussteller ID1 => Aussteller mit Logo 3.)
 * Ohne Aussteller ID>1 => TOPAUSSTELLER mit # Ausstellern
 */

public class BoothResultContainer extends RelativeLayout implements LoaderManager.LoaderCallbacks<HashMap<Integer, Iterator<? extends  BaseObject>>> {

    /**
     * Bound by ButterKnife in init(). It stays null until the layout is inflated.
     */
    @InjectView(R.id.map_exhibitor) ExhibitorContainer exhibitorContainer;

    long boothId;

    long exhibitorId;

    /**
     * This is never injected and must be set through setListButton before a load finishes, because
     * onLoadFinished uses it without a null check.
     */
    ImageView listButton;

    public BoothResultContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BoothResultContainer(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BoothResultContainer(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    protected void init(Context context) {
        // The layout is attached to this view, so it has to be inflated before ButterKnife.inject
        // can find R.id.map_exhibitor in it.
        View rootView = inflate(getContext(), R.layout.customview_booth_result, this);
        ButterKnife.inject(this, rootView);
    }

    public void setListButton(ImageView listButton) {
        this.listButton = listButton;
    }

    public Loader<HashMap<Integer, Iterator<? extends BaseObject>>> onCreateLoader(int id, Bundle args) {
        // -1 means "not given". It is reset on every loader creation so that values from a
        // previous loader do not carry over when args is null or lacks a key.
        this.boothId = -1;
        this.exhibitorId = -1;
        if (args != null) {
            this.boothId = args.getLong("KEY_POI_AREA_MAPPING_ID", -1);
            this.exhibitorId = args.getLong("id", -1);
        }
        // The application context is passed so the background load does not hold on to the view's
        // context.
        return new ExhibitorsAndEventsForBoothLoader(getContext().getApplicationContext(), boothId, exhibitorId);
    }

    /**
     * Callback method to initialize the UI on loader load finished, shows the exhibitors found for the booth.
     */
    public void onLoadFinished(Loader<HashMap<Integer, Iterator<? extends BaseObject>>> loader,
                               final HashMap<Integer, Iterator<? extends BaseObject>> bookmarkableDomainObjectsMap) {
        //Check how many exhibitors the result contains and show them accordingly.
        Iterator<Exhibitor> exhibitors = (Iterator<Exhibitor>) bookmarkableDomainObjectsMap.get(Bookmark.getTypeAsNumber("com.hdm_i.dm.dmvenue.domain.Exhibitor"));
        // The loader only puts non-empty lists into the map, so when there are no exhibitors this
        // get returns null and getCount receives null.
        int numberOfExhibitors = DAOHelper.instance(getContext()).getCount(exhibitors);
        if(numberOfExhibitors == 0){
            //Do not show anything
            exhibitorContainer.showView(false);
            listButton.setVisibility(GONE);
        }else if(numberOfExhibitors == 1){
            //Show only one exhibitor
            Exhibitor exhibitor = DAOHelper.instance(getContext()).get(exhibitors, 0);
            // A null booth id makes ExhibitorContainer show an empty subtitle and open the
            // exhibitor detail page on click.
            exhibitorContainer.setBoothIdAndNumber(null, 1);
            exhibitorContainer.showExhibitor(exhibitor);
            exhibitorContainer.showView(true);
            listButton.setVisibility(View.VISIBLE);
        }else{
            //Show the first exhibitor together with the number of further exhibitors
            Exhibitor exhibitor = DAOHelper.instance(getContext()).get(exhibitors, 0);
            // A non-null booth id switches ExhibitorContainer to list mode. With 3 exhibitors the
            // subtitle reads "+2", and a click opens the booth's exhibitor list.
            exhibitorContainer.setBoothIdAndNumber(exhibitor.boothID, numberOfExhibitors);
            exhibitorContainer.showExhibitor(exhibitor);
            exhibitorContainer.showView(true);
            listButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Nothing is released here, so the container keeps showing the last delivered result.
     */
    @Override
    public void onLoaderReset(Loader<HashMap<Integer, Iterator<? extends BaseObject>>> loader) {

    }

    /**
     * Simple loader which executes a asynchronous query against the database, to retrieve
     * - the exhibitors and the events belonging to a booth (if no exhibitor id is specified) or
     * - the exhibitor list for an exhibitor id (if an exhibitor id is specified)
     */
    public static class ExhibitorsAndEventsForBoothLoader extends AsyncTaskLoader<HashMap<Integer, Iterator<? extends BaseObject>>> {

        /**
         * A new map is built on every load, so no result is cached between loads.
         */
        private HashMap<Integer, Iterator<? extends BaseObject>> bookmarkableDomainObjectsMap;
        private long boothId = -1;
        private long exhibitorId = -1;

        public ExhibitorsAndEventsForBoothLoader(Context context, long boothId, long exhibitorId) {
            super(context);
            this.boothId = boothId;
            this.exhibitorId = exhibitorId;
        }

        @Override
        public HashMap<Integer, Iterator<? extends BaseObject>> loadInBackground() {
            return getBookmarkableDomainObjectsMap();
        }

        /**
         * No cached result is delivered first, so every start queries the database again.
         */
        @Override
        protected void onStartLoading() {
            forceLoad();
        }

        /**
         * Cancels a running background query when the loader is stopped.
         */
        @Override
        protected void onStopLoading() {
            cancelLoad();
        }

        /**
         * Queries the database to retrieve a map of multiple result lists (each related to one result list
         * type).
         *
         * @return - a map of multiple result lists (each related to one result list type), a list can contain:
         * -> a list of exhibitors belonging to a special booth (or to a special exhibitor id)
         * -> a list of events belonging to a special booth
         */
        private HashMap<Integer, Iterator<? extends BaseObject>> getBookmarkableDomainObjectsMap() {
            // A key is only present when its list has at least one entry. Callers get null for a
            // missing type, never an empty iterator.
            bookmarkableDomainObjectsMap = new HashMap<Integer, Iterator<? extends BaseObject>>();
            // get the list of exhibitors from the database
            if(exhibitorId != -1){
                // A set exhibitor id takes priority. The booth id is then ignored and no events
                // are queried.
                Iterator<? extends BookmarkableDomainObject> exhibitors = ExhibitorDAO.instance(getContext()).getExhibitorList(exhibitorId);
                if (DAOHelper.instance(getContext()).getCount(exhibitors) > 0) {
                    bookmarkableDomainObjectsMap.put(Bookmark.getTypeAsNumber("com.hdm_i.dm.dmvenue.domain.Exhibitor"), exhibitors);
                }
            }else{
                Iterator<? extends  BookmarkableDomainObject> exhibitorsForBooth = ExhibitorDAO.instance(getContext()).getExhibitorsByBooth(boothId);
                if (DAOHelper.instance(getContext()).getCount(exhibitorsForBooth) > 0) {
                    bookmarkableDomainObjectsMap.put(Bookmark.getTypeAsNumber("com.hdm_i.dm.dmvenue.domain.Exhibitor"), exhibitorsForBooth);
                }
                // get the list of talks from the database
                Iterator<? extends  BookmarkableDomainObject> talks = EventDAO.instance(getContext()).getEventListByBooth(boothId);
                if (DAOHelper.instance(getContext()).getCount(talks) > 0) {
                    bookmarkableDomainObjectsMap.put(Bookmark.getTypeAsNumber("com.hdm_i.dm.dmvenue.domain.Talk"), talks);
                }
            }

            return bookmarkableDomainObjectsMap;
        }
    }
}
