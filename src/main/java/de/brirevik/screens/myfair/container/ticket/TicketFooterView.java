/*
 * A static note view: each constructor calls init, so it works both when created in code and when
 * inflated from XML.
 */
package de.brirevik.screens.myfair.container.ticket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.brirevik.hm.R;

/**
 * Note below the ticket list on what the tickets are good for.
 */
public class TicketFooterView extends LinearLayout {

    public TicketFooterView(Context context) {
        super(context);
        init();
    }

    public TicketFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TicketFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating with this view as root adds the layout's children to it.
        LayoutInflater.from(getContext()).inflate(R.layout.customview_ticket_footer, this);
    }
}
