/*
 * Builds the map bubble in code as a padded vertical stack on the bubble background: a location
 * line set through setLocationText, then a StartNavigationButton that is public so callers can
 * wire its action.
 */
package de.brirevik.ui;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.brirevik.hm.R;

/**
 * The bubble over a booth on the map: the booth's location and the way there.
 */
public class BubbleView extends LinearLayout {

    public final StartNavigationButton startNavigation;

    private final TextView locationText;

    public BubbleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.map_bubble_background);
        int padding = getResources().getDimensionPixelSize(R.dimen.small_view_margin);
        setPadding(padding, padding, padding, padding);

        locationText = new TextView(context);
        // getDimension already returns pixels, so the size is applied as PX; passing it as SP
        // would scale it a second time.
        locationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_medium));
        locationText.setTextColor(getResources().getColor(R.color.midnight_blue));
        addView(locationText);

        startNavigation = new StartNavigationButton(context);
        addView(startNavigation);
    }

    public void setLocationText(String text) {
        locationText.setText(text);
    }
}
