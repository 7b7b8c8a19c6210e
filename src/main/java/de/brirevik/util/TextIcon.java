/*
 * TextView that takes its typeface from the Config instance when created, in each of its three
 * constructors, so its text is drawn in that font.
 */
package de.brirevik.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import de.brirevik.config.Config;

/**
 * TextView that shows icon glyphs in the app's icon font.
 */
public class TextIcon extends TextView {

    public TextIcon(Context context) {
        super(context);
        init(context);
    }

    public TextIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Runs after the superclass has applied the XML attributes, so this typeface replaces any
        // set there.
        setTypeface(Config.instance(context).getFont());
    }
}
