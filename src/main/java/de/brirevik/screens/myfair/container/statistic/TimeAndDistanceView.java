/*
 * Shows the time, distance, step and visit counts stored in the Session for the venue. When
 * location is disabled it shows zeros and a location-unavailable notice instead. refresh fills the
 * texts and then calls setEnabled, which switches only the four value views. init calls
 * refresh(true), so the Session is read as soon as the view is built, and StatisticView refreshes
 * it again with the real location flag.
 */
package de.brirevik.screens.myfair.container.statistic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.brirevik.data.model.Session;
import de.brirevik.hm.R;
import de.brirevik.util.NumberFormatter;

public class TimeAndDistanceView extends LinearLayout {

    @InjectView(R.id.item_header_headline)
    TextView sectionHeader;
    @InjectView(R.id.visit_count)
    TextView visitCount;
    @InjectView(R.id.time)
    TextView time;
    @InjectView(R.id.distance)
    TextView distance;
    @InjectView(R.id.step_count)
    TextView stepCount;
    @InjectView(R.id.info_location_service_unavailable)
    TextView infoLocationUnavailable;

    public TimeAndDistanceView(Context context) {
        super(context);
        init();
    }

    public TimeAndDistanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeAndDistanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.customview_time_and_distance_on_fair, this);
        ButterKnife.inject(this, this);

        sectionHeader.setText(getResources().getString(R.string.myvenue_evaluation_section_on_venue));
        // Starts in the location-enabled state. The caller is expected to call refresh with the
        // actual flag afterwards.
        refresh(true);
    }

    public void refresh(final boolean locationEnabled) {

        String timeOnVenue;
        String formattedDistanceOnVenue;
        int stepsOnVenue;
        int visitsOnVenue;

        if (locationEnabled) {
            final Session session = Session.instance(getContext());

            long minutesOnVenue = session.getMinutesOnVenue();
            // Splits total minutes into hours and leftover minutes. For example, 135 gives hours 2
            // and minutes 135 - 120 = 15, which the format renders as "02h 15m".
            long hours = Math.abs(minutesOnVenue / 60);
            long minutes = Math.round(minutesOnVenue - (hours * 60));

            timeOnVenue = String.format("%02dh %02dm", hours, minutes);

            // Divides the stored distance by 1000 before formatting, so a stored 2500 becomes 2.5.
            float distanceInKm = (float) (session.getDistanceOnVenue() / 1000.0);
            formattedDistanceOnVenue = NumberFormatter.prettyFormatFloat(distanceInKm);
            stepsOnVenue = session.getStepsOnVenue();
            visitsOnVenue = session.getVisitsOnVenue();

            // Concatenating with an empty string turns the int into its decimal text.
            visitCount.setText("" + visitsOnVenue);
            time.setText(timeOnVenue);
            distance.setText(formattedDistanceOnVenue);
            stepCount.setText("" + stepsOnVenue);

            infoLocationUnavailable.setVisibility(GONE);

        } else {

            // we have no information without location enabled
            visitCount.setText("0");
            // Fixed placeholders that do not use the zero-padded format of the enabled branch.
            time.setText("0h 0m");
            distance.setText("0");
            stepCount.setText("0");

            // The notice is hidden in the enabled branch and shown here, so it tracks the last
            // flag passed in.
            infoLocationUnavailable.setVisibility(VISIBLE);
        }

        // The overridden setEnabled changes only the value views, so they can look disabled while
        // the header and notice stay unchanged.
        setEnabled(locationEnabled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        visitCount.setEnabled(enabled);
        time.setEnabled(enabled);
        stepCount.setEnabled(enabled);
        distance.setEnabled(enabled);
    }

}
