package de.brirevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.brirevik.data.util.ViewUtil;
import de.brirevik.hm.R;

import java.util.List;

/**
 * A row of small labels (e.g. the track of an event) shown before the topline of a list row. With
 * no labels the row is gone.
 */
public class ViewHeaderLabels extends LinearLayout {

    public ViewHeaderLabels(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ViewHeaderLabels(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the shown labels with one label per text.
     */
    public void setLabels(List<String> labels) {
        removeAllViews();
        int padding = ViewUtil.pxFromDp(4, getContext());
        for (String text : labels) {
            TextView label = new TextView(getContext());
            label.setText(text);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            label.setTextColor(getResources().getColor(R.color.white));
            label.setBackgroundColor(getResources().getColor(R.color.identity));
            label.setPadding(padding, 0, padding, 0);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = padding;
            addView(label, params);
        }
        setVisibility(labels.isEmpty() ? GONE : VISIBLE);
    }
}
