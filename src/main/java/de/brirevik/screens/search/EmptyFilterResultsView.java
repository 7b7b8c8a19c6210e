package de.brirevik.screens.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import de.brirevik.hm.R;

/**
 * EmptyFilterResultsView:
 * displays the EmptyFilterResults view, a message that filtering or searching yields no results
 */
public class EmptyFilterResultsView extends RelativeLayout {

    /**
     * Instantiates a new Empty filter results view.
     *
     * @param context the context
     */
    public EmptyFilterResultsView(Context context) {
        // Without explicit dimensions the view fills its parent in both directions.
        super(context);
        init(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Instantiates a new Empty filter results view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public EmptyFilterResultsView(Context context, AttributeSet attrs) {
        // The XML constructors never call init, so a view inflated from a layout stays empty until
        // updateView is called.
        super(context, attrs, 0);
    }

    /**
     * Instantiates a new Empty filter results view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public EmptyFilterResultsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Instantiates a new Empty filter results view.
     *
     * @param context the context
     * @param width   the width
     * @param height  the height
     */
    public EmptyFilterResultsView(Context context, int width, int height) {
        super(context);
        init(width, height);
    }

    /**
     * Update view.
     */
    public void updateView() {
        // Each call inflates the layout again and attaches it to this view, so calling it twice
        // adds a second copy of the children.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.custom_empty_filter_results_view, this);
        ButterKnife.inject(this, this);
    }

    /**
     * initiate and inflate layout.
     */
    protected void init(int width, int height) {
        //Standard Layout parameters
        LayoutParams layoutParams = new LayoutParams(width, height);
        setLayoutParams(layoutParams);
        invalidate();
        updateView();
    }
}
