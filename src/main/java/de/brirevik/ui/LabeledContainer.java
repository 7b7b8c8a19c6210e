package de.brirevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.brirevik.hm.R;

/**
 * A block of a detail screen: a label over a container of child views. The block can take
 * another view (e.g. a divider before it) that is hidden together with it.
 */
public class LabeledContainer extends LinearLayout {

    private TextView label;

    /**
     * Holds the children of the block.
     */
    protected ViewGroup container;

    /**
     * Hidden along with the block when it has nothing to show; may be null.
     */
    protected View viewToHide;

    public LabeledContainer(Context context) {
        super(context);
        initLabeledContainer();
    }

    public LabeledContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLabeledContainer();
    }

    public LabeledContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLabeledContainer();
    }

    private void initLabeledContainer() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.customview_labeled_container, this);
        label = (TextView) findViewById(R.id.labeled_container_label);
        container = (ViewGroup) findViewById(R.id.labeled_container_content);
    }

    /**
     * Shows the label over the block.
     */
    public void setLabel(int text) {
        label.setText(text);
        label.setVisibility(VISIBLE);
    }

    public void setViewToHide(View viewToHide) {
        this.viewToHide = viewToHide;
    }

    public void addChildView(View child) {
        container.addView(child);
    }

    /**
     * Adds child at index of the container, with topMargin px above it.
     */
    public void addChildView(View child, int index, int topMargin) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        container.addView(child, index, params);
    }
}
