package de.brirevik.map;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import de.brirevik.hm.R;

/**
 * Covers a map view while it loads: the map's background with a spinning progress bar in the
 * middle.
 */
public class ProgressOverlayLayout extends RelativeLayout {

    public ProgressOverlayLayout(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundResource(R.color.map_background);

        ProgressBar progressBar = new ProgressBar(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(progressBar, params);
    }
}
