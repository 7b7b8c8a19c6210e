package de.brirevik.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import de.brirevik.util.StringUtils;

/**
 * TextView that shows HTML text, or two parts (e.g. area and place) joined into one line.
 */
public class HtmlTextView extends TextView {

    private static final String DEFAULT_SEPARATOR = ", ";

    /**
     * Template for two parts, ^1 and ^2; null joins them with the separator.
     */
    private String format;

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the template used when both parts are present, e.g. "^1 - ^2".
     */
    public void setFormat(String format) {
        this.format = format;
    }

    public void setHtml(String html) {
        setText(Html.fromHtml(StringUtils.formatString(html)));
    }

    public void setHtml(String first, String second) {
        setHtml(first, second, DEFAULT_SEPARATOR);
    }

    /**
     * Shows both parts joined by separator (or by the format, if set); a missing part is left
     * out together with the separator.
     */
    public void setHtml(String first, String second, String separator) {
        String text;
        if (StringUtils.isEmpty(first)) {
            text = StringUtils.formatString(second);
        } else if (StringUtils.isEmpty(second)) {
            text = first;
        } else if (format != null) {
            text = StringUtils.expand(format, first, second);
        } else {
            text = first + separator + second;
        }
        setHtml(text);
    }
}
