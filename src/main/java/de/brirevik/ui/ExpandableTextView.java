package de.brirevik.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.TrackType;
import de.brirevik.analytics.Trackable;

/**
 * A text (HTML) shown cut to a few lines; a tap shows it whole (tracked as "show more") and a
 * second tap cuts it again.
 */
public class ExpandableTextView extends TextView implements Trackable, View.OnClickListener {

    private static final int COLLAPSED_LINES = 4;

    private boolean expanded;
    private TrackType trackType;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
        setExpanded(false);
    }

    /**
     * Shows the HTML text, cut to the first lines.
     */
    public void setText(String html) {
        super.setText(Html.fromHtml(html == null ? "" : html));
        setExpanded(false);
    }

    /**
     * Extra space between the lines, in px.
     */
    public void setLineSpacingExtra(int extra) {
        setLineSpacing(extra, 1f);
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }

    @Override
    public void onClick(View v) {
        if (!expanded && trackType != null) {
            AnalyticsHelper.detailShowMoreTrack(trackType);
        }
        setExpanded(!expanded);
    }

    @Override
    public void setTrackType(TrackType trackType) {
        this.trackType = trackType;
    }

    @Override
    public TrackType getTrackType() {
        return trackType;
    }
}
