package de.brirevik;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerTabStrip;
import android.util.AttributeSet;

import de.brirevik.app.R;

/**
 * PagerTabStrip mit eigener Indikatorfarbe, Textabstand und Padding.
 */
public class BasePagerTabStrip extends PagerTabStrip {

    /**
     * This constructor applies none of the custom styling.
     */
    public BasePagerTabStrip(Context context) {
        super(context);
    }

    public BasePagerTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.BasePagerTabStrip);
        // Reads the tabIndicatorColor attribute, with opaque blue as fallback. Spacing and padding are raw
        // pixels, not dp.
        this.setTabIndicatorColor(styledAttributes.getColor(R.styleable.BasePagerTabStrip_tabIndicatorColor, 0xff0000ff));
        this.setTextSpacing(200);
        this.setPadding(5, 5, 5, 5);
        styledAttributes.recycle();
    }
}
