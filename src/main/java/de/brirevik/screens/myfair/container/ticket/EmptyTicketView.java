/*
 * Shown when there are no tickets, this view fills its text and its action label from the login
 * state in VenueStateManager. A tap on the action either posts a router event for the login or
 * opens the ticket registration through TicketList. updateView runs only from init, so after a
 * login state change a caller has to call it again for the texts to match. The click handler reads
 * the login state afresh, so it acts on the current state even when the texts are out of date.
 */
package de.brirevik.screens.myfair.container.ticket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.brirevik.hm.R;
import de.brirevik.router.Router;
import de.brirevik.router.RouterEvent;
import de.brirevik.util.venuestate.VenueStateManager;

/**
 * Shown instead of the ticket list when there are no tickets: logged out it offers the login,
 * logged in the ticket registration.
 */
public class EmptyTicketView extends LinearLayout implements View.OnClickListener {

    private TextView text;
    private TextView action;

    public EmptyTicketView(Context context) {
        super(context);
        init();
    }

    public EmptyTicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyTicketView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children to it.
        LayoutInflater.from(getContext()).inflate(R.layout.customview_empty_ticket_view, this);
        text = (TextView) findViewById(R.id.empty_ticket_text);
        action = (TextView) findViewById(R.id.empty_ticket_action);
        action.setOnClickListener(this);
        // The texts are set as soon as the views exist.
        updateView();
    }

    /**
     * Sets the text and the action for the current login state.
     */
    public void updateView() {
        if (VenueStateManager.instance(getContext()).isLoggedIn()) {
            text.setText(R.string.ticket_empty_logged_in);
            action.setText(R.string.ticket_registration_title);
        } else {
            text.setText(R.string.ticket_empty_logged_out);
            action.setText(R.string.login_button);
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the login state at click time rather than relying on the texts shown.
        if (VenueStateManager.instance(getContext()).isLoggedIn()) {
            TicketList.goToTicketRegistration(getContext());
        } else {
            EventBus.getDefault().post(new RouterEvent(Router.LOGIN));
        }
    }
}
