package de.brirevik.screens.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import de.brirevik.hm.R;

/**
 * The one row of a search result list that found nothing: a "no results" message.
 */
public class EmptySearchResultsView extends RelativeLayout {

    /**
     * @param width  width of the view, e.g. the list's measured width
     * @param height height of the view, e.g. the list's measured height
     */
    public EmptySearchResultsView(Context context, int width, int height) {
        super(context);
        setLayoutParams(new LayoutParams(width, height));
        LayoutInflater.from(context).inflate(R.layout.custom_empty_search_results_view, this);
    }
}
