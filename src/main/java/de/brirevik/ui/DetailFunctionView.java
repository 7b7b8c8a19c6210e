package de.brirevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.brirevik.hm.R;

/**
 * The function bar of a detail screen: the bookmark star and the "more" button that opens the
 * action sheet.
 */
public class DetailFunctionView extends LinearLayout {

    public DetailFunctionView(Context context) {
        super(context);
        init();
    }

    public DetailFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        inflate(getContext(), R.layout.customview_detail_function, this);
    }

    /**
     * The bar's views, looked up in a DetailFunctionView.
     */
    public static class DetailFunctionViewHolder {
        public TextView functionBookmarkIcon;
        public View functionMoreIcon;

        public DetailFunctionViewHolder(View view) {
            functionBookmarkIcon = (TextView) view.findViewById(R.id.detail_function_bookmark_icon);
            functionMoreIcon = view.findViewById(R.id.detail_function_more_icon);
        }
    }
}
