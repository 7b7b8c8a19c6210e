package de.brirevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A plain strip between the blocks of a screen: a gap or a divider line.
 */
public class MarginView extends View {

    public MarginView(Context context) {
        super(context);
    }

    public MarginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param color  colour resource of the strip
     * @param width  width in px, or a LayoutParams constant such as MATCH_PARENT (-1)
     * @param height height in px
     */
    public void setColorAndSize(int color, int width, int height) {
        setBackgroundColor(getResources().getColor(color));
        setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }
}
