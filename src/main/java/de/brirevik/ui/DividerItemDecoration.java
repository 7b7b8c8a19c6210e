/*
 * Reserves a divider's intrinsic height above each row from adapter position offset on and paints
 * the drawable into that gap, inside the list's side padding. getItemOffsets and onDraw both ask
 * hasDividerAbove, so space and drawing agree; the row at offset gets one only with
 * showFirstDivider, and the adapter's last item gets another below it with showLastDivider.
 */
package de.brirevik.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider drawable between the rows of a vertical list, optionally above the first and
 * below the last row too.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final boolean showFirstDivider;
    private final boolean showLastDivider;

    /**
     * Rows before this adapter position get no divider (e.g. list headers).
     */
    private int offset = 0;

    public DividerItemDecoration(Drawable divider, boolean showFirstDivider, boolean showLastDivider) {
        this.divider = divider;
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
    }

    /**
     * Nothing is re-laid out here; the new offset applies from the next layout and draw pass.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDividerAbove(view, parent)) {
            outRect.top = divider.getIntrinsicHeight();
        }
        // Compared with the adapter's item count, so only the real last item, not the last visible
        // child, gets the bottom divider.
        if (showLastDivider && parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.bottom = divider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int height = divider.getIntrinsicHeight();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (hasDividerAbove(child, parent)) {
                // The divider ends where the row's top margin begins: top 200, margin 0, height 2
                // gives bounds 198 to 200.
                int bottom = child.getTop() - params.topMargin;
                divider.setBounds(left, bottom - height, right, bottom);
                divider.draw(c);
            }
            if (showLastDivider && parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(left, top, right, top + height);
                divider.draw(c);
            }
        }
    }

    private boolean hasDividerAbove(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position < offset) {
            return false;
        }
        // With offset 2: positions 0 and 1 get none, 2 only with showFirstDivider, 3 and later
        // always.
        return position > offset || showFirstDivider;
    }
}
