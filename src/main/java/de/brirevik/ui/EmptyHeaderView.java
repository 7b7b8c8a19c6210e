package de.brirevik.ui;

import android.content.Context;
import android.view.View;

/**
 * Section header of list rows that belong to no section: it takes no space and draws nothing.
 */
public class EmptyHeaderView extends View {

    public EmptyHeaderView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
    }
}
