package de.brirevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.TrackType;
import de.brirevik.analytics.Trackable;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;

/**
 * One link row of a detail screen: a text, an optional count and borders above and below. A tap
 * tracks the link (its track type's linkType tells which) and opens its route.
 */
public class SingleLinkView extends LinearLayout implements Trackable, View.OnClickListener {

    private View borderTop;
    private View borderBottom;
    private TextView linkText;
    private TextView linkCount;

    private String link;
    private TrackType trackType;

    public SingleLinkView(Context context) {
        this(context, R.layout.custom_detail_single_link_layout);
    }

    /**
     * @param layout the row's layout, e.g. custom_detail_single_link_layout_nomargin
     */
    public SingleLinkView(Context context, int layout) {
        super(context);
        init(layout);
    }

    public SingleLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(getLayout());
    }

    /**
     * The layout used when the view is built from XML.
     */
    protected int getLayout() {
        return R.layout.custom_detail_single_link_layout;
    }

    private void init(int layout) {
        setOrientation(VERTICAL);
        inflate(getContext(), layout, this);
        borderTop = findViewById(R.id.single_link_border_top);
        borderBottom = findViewById(R.id.single_link_border_bottom);
        linkText = (TextView) findViewById(R.id.single_link_text);
        linkCount = (TextView) findViewById(R.id.single_link_count);
        setOnClickListener(this);
    }

    public void setLinkText(int text) {
        linkText.setText(text);
    }

    public void setLinkText(String text) {
        linkText.setText(text);
    }

    public void setSingleLinkCount(String count) {
        linkCount.setText(count);
        linkCount.setVisibility(VISIBLE);
    }

    /**
     * @param link the route a tap opens, e.g. "exhibitor/12"
     */
    public void setLink(String link) {
        this.link = link;
    }

    public void setContent(int text, String link) {
        setLinkText(text);
        setLink(link);
    }

    public void setTopBorderVisibility(int visibility) {
        borderTop.setVisibility(visibility);
    }

    public void setBottomBorderVisibility(int visibility) {
        borderBottom.setVisibility(visibility);
    }

    /**
     * Sets both borders, e.g. View.VISIBLE (0).
     */
    public void setBorderVisibility(int visibility) {
        setTopBorderVisibility(visibility);
        setBottomBorderVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        if (link == null) {
            return;
        }
        if (trackType != null) {
            AnalyticsHelper.detailSingleLinkTrack(trackType);
        }
        EventBus.getDefault().post(new RouterEvent(link));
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
