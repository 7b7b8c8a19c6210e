package de.brirevik.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import de.brirevik.hm.R;

/**
 * A pin on the map that shows an exhibitor's logo on a white ground.
 */
public class ExhibitorLogoPinView extends ImageView {

    public ExhibitorLogoPinView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.map_bubble_background);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    public void setLogo(Drawable logo) {
        setImageDrawable(logo);
    }
}
