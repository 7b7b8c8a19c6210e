package de.brirevik.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.brirevik.hm.R;

/**
 * One chip of the filter bar: the label of a selected filter value and a remove mark.
 */
public class FilterItemView extends LinearLayout {

    private TextView filterItemText;

    public FilterItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.customview_filter_item, this, true);
        filterItemText = (TextView) findViewById(R.id.filter_item_text);
    }

    public void setContent(String label) {
        filterItemText.setText(getContext().getString(R.string.filter_item_remove, label));
    }
}
