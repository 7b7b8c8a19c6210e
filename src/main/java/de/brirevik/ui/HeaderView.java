package de.brirevik.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.brirevik.hm.R;

/**
 * A header row over the rows of a list: one line of text.
 */
public class HeaderView extends LinearLayout {

    private TextView headline;

    public HeaderView(Context context) {
        super(context);
        inflate(context, R.layout.item_header_with_line, this);
        headline = (TextView) findViewById(R.id.item_header_headline);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContent(String text) {
        headline.setText(text);
    }
}
