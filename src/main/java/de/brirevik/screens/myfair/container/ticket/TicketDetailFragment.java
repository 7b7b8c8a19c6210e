/*
 * Looks up one ticket by the string id in the fragment arguments and fills its title, its code and
 * its validity text. When no ticket matches, the views keep what the layout gives them. The
 * arguments must be set, since they are read without a null check.
 */
package de.brirevik.screens.myfair.container.ticket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.brirevik.BaseFragment;
import de.brirevik.DmagConstants;
import de.brirevik.IActivity;
import de.brirevik.data.dao.TicketDao;
import de.brirevik.data.model.Ticket;
import de.brirevik.hm.R;
import de.brirevik.util.StringUtils;

/**
 * One ticket (route ticket/{id}): its title, its registration code and whether it is valid.
 */
public class TicketDetailFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateLayout(inflater, container, R.layout.fragment_ticket_detail);
        ((IActivity) getActivity()).getToolbar().setTitle(R.string.ticket_detail_title);
        TextView title = (TextView) view.findViewById(R.id.ticket_detail_title);
        TextView code = (TextView) view.findViewById(R.id.ticket_detail_code);
        TextView validity = (TextView) view.findViewById(R.id.ticket_detail_validity);

        // The ticket is looked up by the id string from the arguments, as passed in.
        Ticket ticket = TicketDao.instance(getActivity()).getTicket(getArguments().getString(DmagConstants.KEY_ID));
        if (ticket != null) {
            title.setText(StringUtils.formatString(ticket.title));
            // The code shown is the ticket's _id field.
            code.setText(StringUtils.formatString(ticket._id));
            // alreadyValid picks between the valid and the not-valid text.
            validity.setText(ticket.alreadyValid ? R.string.myvenue_ticket_valid : R.string.myvenue_ticket_not_valid);
        }
        return view;
    }
}
