/*
 * Lists the exhibitors that the map search finds. The loader reads "search" from its args, queries
 * ExhibitorDAO off the UI thread and keeps only exhibitors that have a boothID. onLoadFinished
 * puts the results into a fresh two-line adapter. A row tap reports analytics and then hands the
 * booth to the listener, which must be set before any row is tapped.
 */
package de.brirevik.screens.map.container;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.CloseableIterator;

import de.BaseAsyncTaskLoader;
import de.brirevik.analytics.TrackType;
import de.brirevik.data.dao.ExhibitorDAO;
import de.brirevik.data.model.Exhibitor;
import de.brirevik.util.CommonUtil;
import de.brirevik.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The map search's results: the exhibitors whose names match the search text and that have a
 * booth on the map. A tap hands the booth and the exhibitor to the listener.
 */
public class SearchResultContainer extends ListView implements LoaderManager.LoaderCallbacks<List<Exhibitor>> {

    /**
     * On a tap, trackItemClick receives the exhibitor's track type first, then onGeoItemClick
     * receives the booth id.
     */
    public interface SearchResultItemClickListener {
        /**
         * @param extra "id": the exhibitor's id (long)
         */
        void onGeoItemClick(long geoId, Bundle extra);

        void trackItemClick(TrackType type);
    }

    /**
     * Must be set before results show, because each row's click handler calls it directly.
     */
    private SearchResultItemClickListener searchResultItemClickListener;

    public SearchResultContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSearchResultItemClickListener(SearchResultItemClickListener searchResultItemClickListener) {
        this.searchResultItemClickListener = searchResultItemClickListener;
    }

    /**
     * @param args "search": the search text
     */
    @Override
    public Loader<List<Exhibitor>> onCreateLoader(int id, Bundle args) {
        // args must not be null; the text is read here and captured for the background load.
        final String search = args.getString("search");
        return new BaseAsyncTaskLoader<List<Exhibitor>>(getContext().getApplicationContext()) {
            @Override
            public List<Exhibitor> loadInBackground() {
                List<Exhibitor> result = new ArrayList<>();
                // Empty or null search text skips the query and returns an empty list, so no rows
                // show.
                if (!TextUtils.isEmpty(search)) {
                    CloseableIterator<Exhibitor> exhibitors = ExhibitorDAO.instance(getContext()).getExhibitorList(search, null);
                    while (exhibitors.hasNext()) {
                        Exhibitor exhibitor = exhibitors.next();
                        // Exhibitors without a booth are dropped because the tap needs a boothID;
                        // for example, three matches of which one has no booth give two rows.
                        if (exhibitor.boothID != null) {
                            result.add(exhibitor);
                        }
                    }
                    // Closes the results behind the iterator once every match has been read.
                    exhibitors.closeQuietly();
                }
                return result;
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<List<Exhibitor>> loader, List<Exhibitor> exhibitors) {
        // Each load gets a new adapter; simple_list_item_2 supplies text1 and text2, and text1 is
        // the field the ArrayAdapter itself fills.
        setAdapter(new ArrayAdapter<Exhibitor>(getContext(), android.R.layout.simple_list_item_2, android.R.id.text1, exhibitors) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base getView reuses convertView and fills text1 from toString; both texts
                // are then replaced, text1 with the formatted short name and text2 with the
                // location.
                View row = super.getView(position, convertView, parent);
                final Exhibitor exhibitor = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(Html.fromHtml(StringUtils.formatString(exhibitor.shortName)));
                ((TextView) row.findViewById(android.R.id.text2)).setText(CommonUtil.createLocationText(exhibitor.areaName, exhibitor.poiName, ""));
                // A new listener is set on every bind, so a reused row reports the exhibitor now
                // at its position.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchResultItemClickListener.trackItemClick(new TrackType("exhibitor/", exhibitor._id));
                        Bundle extra = new Bundle();
                        extra.putLong("id", exhibitor._id);
                        // boothID is unboxed here; the filter above has already dropped the null
                        // cases.
                        searchResultItemClickListener.onGeoItemClick(exhibitor.boothID, extra);
                    }
                });
                return row;
            }
        });
    }

    @Override
    public void onLoaderReset(Loader<List<Exhibitor>> loader) {
    }
}
