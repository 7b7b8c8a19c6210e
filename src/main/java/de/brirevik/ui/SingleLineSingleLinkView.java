package de.brirevik.ui;

import android.content.Context;
import android.util.AttributeSet;

import de.brirevik.hm.R;

/**
 * A link row whose text keeps to one line (e.g. a company name), for use in layouts.
 */
public class SingleLineSingleLinkView extends SingleLinkView {

    public SingleLineSingleLinkView(Context context) {
        super(context, R.layout.custom_single_line_single_link_layout);
    }

    public SingleLineSingleLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayout() {
        return R.layout.custom_single_line_single_link_layout;
    }
}
