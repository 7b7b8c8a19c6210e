/*
 * Inflates its header layout into itself and fills contact_person_list with one
 * item_contact_person row per Person; the whole view is visible only while at least one row
 * exists. Phone and e-mail taps post RouterEvents on the default EventBus, a "tel/..." route and a
 * "mail" route carrying the address, and report to AnalyticsHelper first when a TrackType has been
 * set through Trackable.
 */
package de.brirevik.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.TrackType;
import de.brirevik.analytics.Trackable;
import de.brirevik.data.model.Person;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.brirevik.util.StringUtils;
import de.brirevik.util.ViewGroupUtils;

import java.util.Iterator;

/**
 * The contact persons of a detail screen under one header: name, position and company, phone
 * (opens the dialer) and e-mail. Hidden when there is no person.
 */
public class ContactPersonListView extends LinearLayout implements Trackable {

    private LinearLayout persons;
    private TrackType trackType;

    public ContactPersonListView(Context context) {
        super(context);
        init();
    }

    public ContactPersonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.customview_contact_person_list, this);
        persons = (LinearLayout) findViewById(R.id.contact_person_list);
        // Starts hidden so an empty header never shows before setContactDetail adds a row.
        setVisibility(GONE);
    }

    /**
     * Shows one row per person of the iterator (read once).
     */
    public void setContactDetail(Iterator<Person> iterator) {
        // Rows of an earlier call are dropped, so each call replaces the list instead of appending
        // to it.
        persons.removeAllViews();
        // A null iterator counts as empty: no rows, and the view goes GONE.
        while (iterator != null && iterator.hasNext()) {
            addPerson(iterator.next());
        }
        setVisibility(persons.getChildCount() > 0 ? VISIBLE : GONE);
    }

    private void addPerson(final Person person) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_contact_person, persons, false);
        ViewGroupUtils.setNameToView((TextView) row.findViewById(R.id.contact_person_name),
                StringUtils.formatString(person.salutation), StringUtils.formatString(person.firstName), StringUtils.formatString(person.lastName));
        // Position and company use ", " as separator, unlike the name line above.
        ViewGroupUtils.setNameToView(", ", (TextView) row.findViewById(R.id.contact_person_position),
                StringUtils.formatString(person.position), StringUtils.formatString(person.company));

        TextView phone = (TextView) row.findViewById(R.id.contact_person_phone);
        // The tap handler is attached only when setTextWithVisibility returns true for this
        // person's phone.
        if (ViewGroupUtils.setTextWithVisibility(phone, person.phone, GONE)) {
            phone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // trackType is read at tap time, so a setTrackType call after setContactDetail
                    // still applies to rows already built.
                    if (trackType != null) {
                        AnalyticsHelper.detailPhoneTrack(trackType);
                    }
                    // The template's ^1 becomes the trimmed number: " 089 12 " gives "tel/089 12",
                    // inner spaces kept.
                    EventBus.getDefault().post(new RouterEvent(TextUtils.expandTemplate("tel/^1", person.phone.trim()).toString()));
                }
            });
        }

        TextView email = (TextView) row.findViewById(R.id.contact_person_email);
        if (ViewGroupUtils.setTextWithVisibility(email, person.email, GONE)) {
            email.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (trackType != null) {
                        AnalyticsHelper.detailMailTrack(trackType);
                    }
                    Bundle args = new Bundle();
                    // The address is trimmed like the phone and sent under EXTRA_EMAIL in the
                    // route's arguments.
                    args.putString(Intent.EXTRA_EMAIL, person.email.trim());
                    EventBus.getDefault().post(new RouterEvent("mail", args));
                }
            });
        }
        persons.addView(row);
    }

    @Override
    public void setTrackType(TrackType trackType) {
        this.trackType = trackType;
    }

    @Override
    public TrackType getTrackType() {
        return trackType;
    }
}
