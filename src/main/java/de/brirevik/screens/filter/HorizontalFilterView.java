/*
 * Lays out the current filters as FilterItemView chips in horizontal rows stacked inside one
 * vertical layout. A row wraps when the running chip width reaches the display width less 10 px,
 * and the number of rows is capped by maxRowCount, where -1 means no cap. A filter with selected
 * values gets one chip per value; a filter without values gets a single chip showing its label.
 * Tapping a chip removes that value or filter from the list, tells the listener, and rebuilds
 * every row through notifyChanges. addAll stores the caller's list itself, so these removals are
 * visible in it.
 */
package de.brirevik.screens.filter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import de.brirevik.app.R;
import de.brirevik.data.model.IFilter;
import de.brirevik.ui.FilterItemView;
import de.brirevik.ui.FilterOverflowView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HorizontalFilterView extends LinearLayout {

    private LinearLayout parentLayout;
    OnFilterChangedListener filterChangedListener;
    Fragment fragment;
    private List<IFilter> filters = new ArrayList<IFilter>();

    /**
     * Default row cap; -1 disables the cap in isMaxRowCountReached.
     */
    private int maxRowCount = 2;

    public HorizontalFilterView(Context context) {
        super(context);
        init();
    }

    public HorizontalFilterView(Context context, int maxRow) {
        super(context);
        maxRowCount = maxRow;
        init();
    }

    /**
     * The XML constructors read maxRowCount from attributes; loadAttributes then calls init.
     */
    public HorizontalFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public HorizontalFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    public void setFilterChangedListener(OnFilterChangedListener filterChangedListener) {
        this.filterChangedListener = filterChangedListener;
    }

    protected void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalStaggeredView);
        // Falls back to two rows when the attribute is absent.
        maxRowCount = typedArray.getInt(R.styleable.HorizontalStaggeredView_maxRowCount, 2);
        typedArray.recycle();

        init();
    }

    protected void init() {
        ButterKnife.inject(this, this);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Right and bottom margins only; each row adds its own top margin in generateSubParent.
        layoutParams.setMargins(0, 0, (int) getResources().getDimension(de.brirevik.hm.R.dimen.small_view_margin), (int) getResources()
                .getDimension(de.brirevik.hm.R.dimen.small_view_margin));

        parentLayout = new LinearLayout(getContext());
        parentLayout.setLayoutParams(layoutParams);
        parentLayout.setOrientation(LinearLayout.VERTICAL);

        // parentLayout is the container for all rows, so its child count is the number of rows.
        addView(parentLayout);

        generateViews();
    }

    private void generateViews() {
        // At construction the list is still empty, so rows appear only after addAll.
        if (filters.size() > 0) {
            layoutViews(filters);
        }
    }

    private void layoutViews(List<IFilter> filters) {
        // The first row is attached before any chip is measured, so the row count starts at one.
        LinearLayout subParentLayout = generateSubParent();
        parentLayout.addView(subParentLayout);

        int measuredWidth = 0, maximumAvailableWidth;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        View childView;
        FilterOverflowView filterOverflowView = generateOverflowButton();

        // Width in pixels of the default display, not of this view.
        maximumAvailableWidth = display.getWidth() - 10;

        for (final IFilter filter : filters) {
            if (filter.getFilterValues() != null) {
                Map<String, String[]> selectedFilters = filter.getFilterValues();
                for (String[] filterSelection : selectedFilters.values()) {
                    // Add filter buttons
                    childView = generateChildView(filterSelection[1], filter, filterSelection[0]);
                    // The chip was measured with an unspecified spec in generateChildView, so this
                    // is its natural width.
                    measuredWidth += childView.getMeasuredWidth();

                    // Example: with 1070 px available and chips of 400, 400 and 300 px, the third
                    // brings the total to 1100 ≥ 1070, so it starts a new row and the running
                    // width resets to 300.
                    if (measuredWidth >= maximumAvailableWidth) {
                        // At the cap, the overflow button goes into the last row and the return
                        // skips every remaining value and filter.
                        if (isMaxRowCountReached()) {
                            addOverflowButton(subParentLayout, filterOverflowView, maximumAvailableWidth);

                            // Don't add any more views
                            return;
                        }

                        // Generate a new sub parent and add the new child view
                        subParentLayout = generateSubParent();
                        parentLayout.addView(subParentLayout);
                        subParentLayout.addView(childView);

                        // The new row's running width starts with the chip just moved into it.
                        measuredWidth = childView.getMeasuredWidth();
                        continue;
                    }

                    subParentLayout.addView(childView);
                }
            } else {
                // filters without selected values are shown by their label
                childView = generateSimpleFilterChildView(filter.getFilter().label, filter);
                measuredWidth += childView.getMeasuredWidth();

                // For label chips, reaching the cap ends the loop without adding an overflow
                // button.
                if (measuredWidth < maximumAvailableWidth) {
                    subParentLayout.addView(childView);
                } else {
                    if (isMaxRowCountReached()) {
                        break;
                    }

                    // Generate a new sub parent and add the new child view
                    subParentLayout = generateSubParent();
                    parentLayout.addView(subParentLayout);
                    subParentLayout.addView(childView);

                    measuredWidth = childView.getMeasuredWidth();
                }
            }
        }
    }

    /**
     * The chip that triggered overflow was never added, so only chips already in the row are
     * counted. Example: 1070 px available and two 400 px chips leave 270 px; a 300 px button
     * removes the last chip, giving 670 px, and then fits.
     */
    private void addOverflowButton(LinearLayout subParentLayout, View overflowButton,
            int maximumAvailableWidth) {
        // Get the measured width of everything added so far
        int measuredWidth = 0;
        for (int j = 0; j < subParentLayout.getChildCount(); j++) {
            measuredWidth += subParentLayout.getChildAt(j).getMeasuredWidth();
        }

        int widthLeft = maximumAvailableWidth - measuredWidth;

        // Remove child from the parent and subtract its width until it fits the button
        while (widthLeft < overflowButton.getMeasuredWidth()) {
            View childView = subParentLayout.getChildAt(subParentLayout.getChildCount() - 1);

            subParentLayout.removeView(childView);

            widthLeft += childView.getMeasuredWidth();
        }

        subParentLayout.addView(overflowButton);
    }

    private boolean isMaxRowCountReached() {
        // Counts rows already added, so the check runs before the next row is created.
        return (maxRowCount != -1 && parentLayout.getChildCount() >= maxRowCount);
    }

    private LinearLayout generateSubParent() {
        LinearLayout subParentLayout = new LinearLayout(getContext());
        subParentLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The top margin spaces the rows apart vertically.
        layoutParams.setMargins(0, (int) getResources().getDimension(de.brirevik.hm.R.dimen.small_view_margin), 0, 0);
        subParentLayout.setLayoutParams(layoutParams);
        return subParentLayout;
    }

    private FilterItemView generateChildView(String filterName, final IFilter filter, final String filterId) {
        FilterItemView childView = new FilterItemView(getContext());
        childView.setContent(filterName);
        childView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A spec of 0 means UNSPECIFIED mode with size 0, so the chip measures to its content and
        // layoutViews can sum widths before it is attached.
        childView.measure(0, 0);

        childView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // removeFilterValue returns how many values remain; at zero the whole filter
                // leaves the list. The listener sees the list after the change, and then the rows
                // are rebuilt.
                int filterValuesCount = filter.removeFilterValue(filterId);
                if (filterValuesCount == 0) {
                    filters.remove(filter);
                }

                // and notify the listener
                if (filterChangedListener != null) {
                    filterChangedListener.onFilterChanged(filters);
                }
                notifyChanges();
            }
        });

        return childView;
    }

    private FilterItemView generateSimpleFilterChildView(String filterName, final IFilter filter) {
        FilterItemView childView = new FilterItemView(getContext());
        childView.setContent(filterName);
        childView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        childView.measure(0, 0);

        childView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove the filter and notify the listener
                filters.remove(filter);
                if (filterChangedListener != null) {
                    filterChangedListener.onFilterChanged(filters);
                }
                notifyChanges();
            }
        });

        return childView;
    }

    private FilterOverflowView generateOverflowButton() {
        FilterOverflowView childView = new FilterOverflowView(getContext());
        childView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        childView.measure(0, 0);

        childView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterChangedListener != null) {
                    // The overflow button only forwards its click; it changes no filters.
                    filterChangedListener.onFilterOverflowButtonClicked();
                }
            }
        });

        return childView;
    }

    public void notifyChanges() {
        // Every row is dropped and rebuilt from the list, so no chip survives from the previous
        // layout.
        parentLayout.removeAllViews();
        generateViews();
    }

    public void addAll(List<IFilter> filters) {
        // Keeps the caller's list itself; chip clicks later remove entries from it.
        this.filters = filters;
        notifyChanges();
    }

    public int getItemCount() {
        // Counts filters, not chips, since one filter can produce several chips.
        return filters.size();
    }

    /**
     * onFilterChanged receives the list after a chip removed a value or a filter;
     * onFilterOverflowButtonClicked is sent when the overflow button is tapped.
     */
    public interface OnFilterChangedListener {
        void onFilterChanged(List<IFilter> filters);

        void onFilterOverflowButtonClicked();
    }

}
