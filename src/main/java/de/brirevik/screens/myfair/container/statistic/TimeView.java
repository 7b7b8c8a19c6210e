/*
 * Reduced form of the time-and-distance section that shows only visits and time on the venue, read
 * from the Session. StatisticView uses it when no step counter is supported. refresh fills the two
 * texts and then enables or disables them to match the location flag. init calls refresh(true)
 * straight after inflating.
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

public class TimeView extends LinearLayout {

    @InjectView(R.id.item_header_headline)
    TextView sectionHeader;
    @InjectView(R.id.visit_count)
    public TextView visitCount;
    @InjectView(R.id.time)
    public TextView time;

    public TimeView(Context context) {
        super(context);
        init();
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.customview_time_on_fair, this);
        ButterKnife.inject(this, this);

        sectionHeader.setText(getResources().getString(R.string.myvenue_evaluation_section_on_venue));
        // Reads the Session at build time. StatisticView refreshes the view again with the real
        // location flag.
        refresh(true);
    }

    public void refresh(final boolean locationEnabled) {

        String timeOnVenue;
        int visitsOnVenue;

        if (locationEnabled) {
            final Session session = Session.instance(getContext());

            long minutesOnVenue = session.getMinutesOnVenue();
            // Same split as the distance view. For example, 59 minutes gives hours 0 and minutes
            // 59, shown as "00h 59m".
            long hours = Math.abs(minutesOnVenue / 60);
            long minutes = Math.round(minutesOnVenue - (hours * 60));

            timeOnVenue = String.format("%02dh %02dm", hours, minutes);

            visitsOnVenue = session.getVisitsOnVenue();

            visitCount.setText("" + visitsOnVenue);
            time.setText(timeOnVenue);

        } else {

            visitCount.setText("0");
            // With location off the time shows a bare "0", not an hours-and-minutes string.
            time.setText("0");
        }

        setEnabled(locationEnabled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        visitCount.setEnabled(enabled);
        time.setEnabled(enabled);
    }

}
