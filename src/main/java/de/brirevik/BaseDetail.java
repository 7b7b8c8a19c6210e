/*
 * A base for detail views, laid out as a vertical LinearLayout. Each one carries a parent
 * Fragment, an arguments Bundle, a TrackType for analytics and an optional map label overlay, all
 * set from outside through plain setters. Each constructor ends in init(), so the orientation is
 * set however the view is built. Subclasses add content through addChildView and separate blocks
 * with views from getMarginView.
 */
package de.brirevik;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import de.brirevik.analytics.TrackType;
import de.brirevik.analytics.Trackable;
import de.brirevik.data.util.ViewUtil;
import de.brirevik.hm.R;
import de.brirevik.map.MapLabelOverlayLayout;

public abstract class BaseDetail extends LinearLayout implements Trackable {

    private Fragment parentFragment;
    private Bundle mBundle;
    protected TrackType trackType;
    public MapLabelOverlayLayout mapOverlayLayout;

    public void setMapLabelOverlayLayout(MapLabelOverlayLayout mapOverlayLayout) {
        this.mapOverlayLayout = mapOverlayLayout;
    }

    public BaseDetail(Context context) {
        super(context);
        // Every constructor calls init() after super. A subclass that overrides init() must call
        // super.init(), or the layout keeps LinearLayout's default horizontal orientation.
        init();
    }

    public BaseDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseDetail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public Fragment getParentFragment() {
        return parentFragment;
    }

    public void setParentFragment(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    protected void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setBundle(Bundle bundle) {
        this.mBundle = bundle;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    protected void addChildView(View child, int index) {
        addView(child, index);
    }

    protected View getMarginView(Context context) {
        View marginView = new View(getContext());
        // Builds a full-width spacer whose height comes from the medium_view_margin dimension and
        // whose fill is the silver_50 colour. Each call returns a new view, so one can be added
        // for each gap.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtil.getDimen(context, R.dimen.medium_view_margin));
        marginView.setLayoutParams(params);
        marginView.setBackgroundColor(context.getResources().getColor(R.color.silver_50));
        return marginView;
    }

    @Override
    public void setTrackType(TrackType trackType) {
        this.trackType = trackType;
    }

    @Override
    public TrackType getTrackType() {
        return this.trackType;
    }
}
