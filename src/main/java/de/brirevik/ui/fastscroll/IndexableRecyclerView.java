/*
 * Draws the titles of a SectionIndexer in a strip indexWidth wide along the right edge, splitting
 * the padded height evenly among the sections, and turns touches in that strip into jumps. A down
 * in the strip is intercepted and sets indexing. Each later move maps y to a section and scrolls
 * that section's start to the top, until up or cancel. The strip only exists while fast scroll is
 * enabled and the indexer has sections, and both setters invalidate so the change shows on the
 * next draw.
 */
package de.brirevik.ui.fastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import de.brirevik.hm.R;

/**
 * RecyclerView with a fast-scroll index: the section titles are listed along the right edge and
 * touching or dragging over one scrolls its section to the top.
 */
public class IndexableRecyclerView extends RecyclerView {

    private boolean fastScrollEnabled = false;
    private SectionIndexer indexer;

    private Paint indexPaint;
    private float indexWidth;

    /**
     * True while a touch that started on the index is going on.
     */
    private boolean indexing = false;

    public IndexableRecyclerView(Context context) {
        super(context);
        initIndex(context);
    }

    public IndexableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIndex(context);
    }

    public IndexableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initIndex(context);
    }

    private void initIndex(Context context) {
        // The 24dp width is converted to pixels for the screen density.
        indexWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());

        indexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indexPaint.setColor(getResources().getColor(R.color.identity));
        indexPaint.setTextAlign(Paint.Align.CENTER);
        indexPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setFastScrollEnabled(boolean enabled) {
        this.fastScrollEnabled = enabled;
        invalidate();
    }

    public void setIndexAdapter(SectionIndexer indexer) {
        this.indexer = indexer;
        invalidate();
    }

    /**
     * Guards every use of sectionHeight, so it never divides by zero sections.
     */
    private boolean showsIndex() {
        return fastScrollEnabled && indexer != null && indexer.size() > 0;
    }

    private float sectionHeight() {
        // E.g. height 1000 with paddings 20 and 20 and 24 sections gives 960 / 24 = 40px per
        // section.
        return (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / indexer.size();
    }

    @Override
    public void draw(Canvas canvas) {
        // The list is drawn first so the index is painted over its content.
        super.draw(canvas);

        if (showsIndex()) {
            float x = getWidth() - indexWidth / 2;
            float height = sectionHeight();
            // Ascent is negative, so half their sum is the distance from the baseline to the
            // text's middle; subtracting it centers each title in its slot.
            float textOffset = (indexPaint.descent() + indexPaint.ascent()) / 2;

            for (int i = 0; i < indexer.size(); i++) {
                float y = getPaddingTop() + height * i + height / 2 - textOffset;
                canvas.drawText(indexer.get(i).title, x, y, indexPaint);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Only a down inside the strip is taken from the children; touches elsewhere go the normal
        // way.
        if (showsIndex() && e.getActionMasked() == MotionEvent.ACTION_DOWN && e.getX() >= getWidth() - indexWidth) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (showsIndex()) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (e.getX() >= getWidth() - indexWidth) {
                        indexing = true;
                        scrollToSection(e.getY());
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag that began in the list stays a normal scroll even when it crosses
                    // into the strip.
                    if (indexing) {
                        scrollToSection(e.getY());
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (indexing) {
                        indexing = false;
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    private void scrollToSection(float y) {
        // E.g. with top padding 20 and 40px sections, y = 105 gives 85 / 40 = 2.125, so section 2.
        int section = (int) ((y - getPaddingTop()) / sectionHeight());
        // Clamped because a drag above or below the padded area gives a negative or too large
        // index.
        section = Math.max(0, Math.min(indexer.size() - 1, section));

        int position = indexer.get(section).position;
        // A running fling is stopped first so it does not move the list on after the jump.
        stopScroll();
        // An offset of 0 puts the section's start at the top, while scrollToPosition only brings
        // it into view.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }
}
