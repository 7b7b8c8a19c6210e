/*
 * Shows a horizontally scrolling row of text tabs, one per page of a ViewPager's adapter, and
 * keeps it in step with the pager both ways. A tab tap sets the pager's current page, and the
 * pager's page-selected callback calls select. select recolours the tabs, moves the underline that
 * the inner TabStrip draws, and scrolls the chosen tab into view. Until setViewPager is called the
 * strip has no tabs.
 */
package de.brirevik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.brirevik.hm.R;

/**
 * Tab strip for a ViewPager: one tab per page with the adapter's page title. A tap on a tab shows
 * its page; the tab of the shown page is underlined and in the app's colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip tabStrip;

    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to at least the scroll view's width. With each tab's
        // weight of 1, a few tabs share the spare width, while many tabs overflow and scroll.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Makes the tabs from the pager's adapter, which must be set before.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Clearing first means a second call rebuilds the tabs instead of appending to them.
        tabStrip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int padding = getResources().getDimensionPixelSize(R.dimen.medium_view_margin);
        for (int i = 0; i < adapter.getCount(); i++) {
            // The click listener needs its own final copy of the index, so each tab keeps the page
            // it was made for.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // COMPLEX_UNIT_PX takes the size as is, because getDimension has already converted it
            // to pixels.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_medium));
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // onPageSelected fires only on later changes, so the page shown now is marked here.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        // Every tab is recoloured, so at most one keeps the identity colour. A position with no
        // tab, such as 0 with an empty adapter, leaves all tabs grey and skips the scroll.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTextColor(getResources().getColor(
                    i == position ? R.color.identity : R.color.asbestos));
        }
        tabStrip.selected = position;
        // Changing selected is not noticed by the view system, so without invalidate the underline
        // would stay under the old tab until the next redraw.
        tabStrip.invalidate();
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab's left edge sits at the start; HorizontalScrollView clamps the
            // value at the end of the row. Before the first layout getLeft is 0, so nothing moves.
            smoothScrollTo(tab.getLeft(), 0);
        }
    }

    /**
     * The row of tabs, drawing the underline below the selected one.
     */
    private static class TabStrip extends LinearLayout {

        private final Paint indicator = new Paint();
        private final int indicatorHeight;
        private int selected;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default, so without this the underline would never be
            // drawn.
            setWillNotDraw(false);
            indicator.setColor(getResources().getColor(R.color.identity));
            // Converts 3 dp to pixels: density 2.0 gives 6 px, and density 1.5 gives 4.5,
            // truncated to 4.
            indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(selected);
            if (tab != null) {
                // Tab bounds are in the strip's own coordinates, so the bar spans the tab's width
                // along the strip's bottom indicatorHeight pixels.
                canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicator);
            }
        }
    }
}
