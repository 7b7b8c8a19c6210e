package de.brirevik.util;

import android.widget.TextView;

/**
 * Switches the glyph of an icon text view with a short fade: out, new text and colour, back in.
 */
public class TextSwitchAnimation {

    public static final long DURATION_MILLIS = 150;

    public static void switchImage(final TextView view, final int stringResId, final int color) {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(DURATION_MILLIS).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setText(stringResId);
                view.setTextColor(color);
                view.animate().alpha(1f).setDuration(DURATION_MILLIS);
            }
        });
    }
}
