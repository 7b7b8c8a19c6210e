package de.brirevik.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.brirevik.hm.R;

/**
 * The "more" chip at the end of a full filter bar; a tap opens the filter screen.
 */
public class FilterOverflowView extends LinearLayout {

    public FilterOverflowView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.customview_filter_overflow, this, true);
    }
}
