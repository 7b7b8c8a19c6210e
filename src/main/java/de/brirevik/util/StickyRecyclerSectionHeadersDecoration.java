/*
 * Paints section headers over a RecyclerView without making them rows. Each row that starts a
 * section gets empty space above it of the header's height, and the header is drawn into that
 * space after the rows. The header of the topmost attached row is pinned below the top padding and
 * pushed upward as the next section's header comes near. Header holders are created once per
 * header id and cached, then rebound and measured on each use, so offsets and drawing use the same
 * heights.
 */
package de.brirevik.util;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a section header above the first row of each section and keeps the header of the
 * topmost section pinned to the top until the next header pushes it out.
 */
public class StickyRecyclerSectionHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerSectionHeadersAdapter adapter;

    /**
     * One header holder per header id.
     */
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    public StickyRecyclerSectionHeadersDecoration(StickyRecyclerSectionHeadersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsSection(position)) {
            // The offset uses the header just measured, so a header whose height varies per
            // section gets matching space.
            outRect.top = getHeader(parent, position).getHeight();
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only the first attached row with an adapter position draws the pinned header; rows
        // reporting NO_POSITION, such as ones being removed, are skipped.
        boolean pinned = false;

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }

            if (!pinned) {
                // The topmost row shows its section header at the top, or above itself when the
                // section starts lower down.
                pinned = true;
                View header = getHeader(parent, position);
                // E.g. top padding 0, header height 40, first row at top 10: max(0, -30) gives 0,
                // so the header sits at the top.
                int top = Math.max(parent.getPaddingTop(), child.getTop() - header.getHeight());

                // The next section's header pushes the pinned one up.
                View next = nextSectionStart(parent, i, position);
                if (next != null) {
                    int nextHeaderTop = next.getTop() - getHeader(parent, parent.getChildAdapterPosition(next)).getHeight();
                    // Continuing the example, if the next section's first row is at 60 with a
                    // header of 40, its header starts at 20, and the pinned one moves to min(0, 20
                    // - 40) = -20, sliding out above.
                    top = Math.min(top, nextHeaderTop - header.getHeight());
                }
                drawHeader(canvas, parent, header, top);
            } else if (startsSection(position)) {
                View header = getHeader(parent, position);
                drawHeader(canvas, parent, header, child.getTop() - header.getHeight());
            }
        }
    }

    private View nextSectionStart(RecyclerView parent, int index, int position) {
        long id = adapter.getSectionHeaderId(position);
        for (int i = index + 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition != RecyclerView.NO_POSITION && adapter.getSectionHeaderId(childPosition) != id) {
                return child;
            }
        }
        return null;
    }

    private boolean startsSection(int position) {
        // Position 0 always starts a section; a later row starts one when its id differs from the
        // id of the row above.
        return position == 0 || adapter.getSectionHeaderId(position) != adapter.getSectionHeaderId(position - 1);
    }

    /**
     * The header of position's section, bound to position and measured to the list's width.
     */
    private View getHeader(RecyclerView parent, int position) {
        long id = adapter.getSectionHeaderId(position);

        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent, id);
            headers.put(id, holder);
        }
        // Rebinding on every call makes the one cached holder per id show the row asked for; its
        // content is that of the latest bind.
        adapter.onBindSectionHeaderViewHolder(holder, position);

        View header = holder.itemView;
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int width = parent.getLayoutManager().getWidth();
        // The width is fixed to the list's width less its side padding unless the header's layout
        // params ask otherwise; the height is left open, so a wrap-content header takes its
        // natural height.
        int widthSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                parent.getPaddingLeft() + parent.getPaddingRight(),
                lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT);
        int heightSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                parent.getPaddingTop() + parent.getPaddingBottom(),
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        header.measure(widthSpec, heightSpec);
        // Laying out at the origin gives the view the size that getHeight and draw need; its place
        // on screen comes from the canvas translation.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    private void drawHeader(Canvas canvas, RecyclerView parent, View header, int top) {
        // Saving and restoring keeps the translation from moving whatever is drawn after the
        // header.
        canvas.save();
        canvas.translate(parent.getPaddingLeft(), top);
        header.draw(canvas);
        canvas.restore();
    }
}
