/*
 * Builds a centred, clickable text button with the info-button text style, background and equal
 * padding on all four sides. It also gives the button full-width LinearLayout params with large
 * left and right margins. All three constructors run the same init.
 */
package de.brirevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.brirevik.hm.R;

/**
 * A full-width button of the start screen's info block, showing the title of a static page.
 */
public class InfoButton extends TextView {

    public InfoButton(Context context) {
        super(context);
        init(context);
    }

    public InfoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InfoButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setTextAppearance(context, R.style.info_button_text);
        setBackgroundResource(R.drawable.info_button_background);
        setGravity(Gravity.CENTER);
        // getDimension returns pixels as a float, and the cast truncates it, so 15.75 px becomes
        // 15.
        int padding = (int) getResources().getDimension(R.dimen.medium_view_margin);
        setPadding(padding, padding, padding, padding);
        setClickable(true);
        // These params only last for buttons made in code. When the button is inflated from XML,
        // the inflater sets its own layout params afterwards.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) getResources().getDimension(R.dimen.large_view_margin);
        params.leftMargin = margin;
        params.rightMargin = margin;
        setLayoutParams(params);
    }
}
