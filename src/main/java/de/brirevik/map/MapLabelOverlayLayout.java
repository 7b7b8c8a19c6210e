package de.brirevik.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lies over a map view and holds views pinned to points of it: pins, bubbles, logos. Each child is
 * keyed by the geo id of its map object and its group, and placed with the middle of its bottom
 * edge at its view pixel position (the height z plays no part). Without a click listener,
 * touches pass through to the map.
 */
public class MapLabelOverlayLayout extends ViewGroup {

    private static class Label {
        final View view;
        final long geoId;
        final long groupId;
        float x;
        float y;

        Label(View view, long geoId, long groupId) {
            this.view = view;
            this.geoId = geoId;
            this.groupId = groupId;
        }
    }

    private final List<Label> labels = new ArrayList<>();

    public MapLabelOverlayLayout(Context context) {
        super(context);
    }

    public MapLabelOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds v at the view pixel position x, y. It is placed by the next updateChildren.
     */
    public void addChild(View v, long geoId, long groupId, float x, float y, float z) {
        Label label = new Label(v, geoId, groupId);
        label.x = x;
        label.y = y;
        labels.add(label);
        addView(v);
    }

    /**
     * Moves the children of the map object in the group, if there are any.
     */
    public void updateChild(long geoId, long groupId, float x, float y, float z) {
        for (Label label : labels) {
            if (label.geoId == geoId && label.groupId == groupId) {
                label.x = x;
                label.y = y;
            }
        }
    }

    /**
     * Places the children at their positions.
     */
    public void updateChildren() {
        placeChildren();
        invalidate();
    }

    public void removeChildGroup(long groupId) {
        Iterator<Label> it = labels.iterator();
        while (it.hasNext()) {
            Label label = it.next();
            if (label.groupId == groupId) {
                removeView(label.view);
                it.remove();
            }
        }
    }

    public void removeAllChildren() {
        labels.clear();
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        LayoutParams params = child.getLayoutParams();
        child.measure(params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY) : parentWidthMeasureSpec,
                params.height >= 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY) : parentHeightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeChildren();
    }

    private void placeChildren() {
        for (Label label : labels) {
            int width = label.view.getMeasuredWidth();
            int height = label.view.getMeasuredHeight();
            int left = Math.round(label.x - width / 2f);
            int top = Math.round(label.y - height);
            label.view.layout(left, top, left + width, top + height);
        }
    }
}
