/*
 * Gives an input area a white background with a border whose colour and width show its state; the
 * owner calls setState as focus or validation change. A tap on the frame that no child takes moves
 * the focus to the first EditText inside it, searched depth first.
 */
package de.brirevik.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import de.brirevik.hm.R;

/**
 * The frame of an input field: its border shows the state (normal, focused, error). A tap on the
 * frame puts the focus into its EditText.
 */
public class TextField extends LinearLayout implements View.OnClickListener {

    public enum TEXT_FIELD_STATE {NORMAL, FOCUSED, ERROR}

    /**
     * The view's background; setState changes its stroke in place, so no new background has to be
     * set.
     */
    private final GradientDrawable border = new GradientDrawable();

    public TextField(Context context) {
        super(context);
        init();
    }

    public TextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        border.setColor(getResources().getColor(R.color.white));
        setBackground(border);
        setOnClickListener(this);
        // Starting in NORMAL gives the border a stroke before any state is set from outside.
        setState(TEXT_FIELD_STATE.NORMAL);
    }

    public void setState(TEXT_FIELD_STATE state) {
        int color;
        int width;
        switch (state) {
            case FOCUSED:
                color = R.color.identity;
                width = 2;
                break;
            case ERROR:
                color = R.color.pure_red;
                width = 2;
                break;
            default:
                color = R.color.silver;
                width = 1;
                break;
        }
        // Converts dp to pixels and truncates, e.g. 2 dp at density 1.5 gives 3 px, and 1 dp at
        // density 0.75 gives 0 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        border.setStroke(px, getResources().getColor(color));
    }

    @Override
    public void onClick(View v) {
        EditText editText = findEditText(this);
        if (editText != null) {
            editText.requestFocus();
        }
    }

    private static EditText findEditText(ViewGroup group) {
        // Children are checked in order, and a nested group is searched before its later siblings,
        // so the first EditText in layout order wins.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup) {
                EditText found = findEditText((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
