/*
 * Builds a statistics panel whose children are rebuilt each time updateView runs. The panel shows
 * an info text while the current time is before the venue start date, then the time-and-distance
 * section if a step counter is supported or the time-only section if not, and finally the visited
 * section. The three section views are created once in init and re-added on every rebuild. The
 * nested fragment inflates a layout holding this view and a rate button, and calls updateView
 * again whenever onPageSelected fires. The rate button opens the app's store listing through a
 * market URI and falls back to a web URL.
 */
package de.brirevik.screens.myfair.container.statistic;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.config.Config;
import de.brirevik.data.model.Session;
import de.brirevik.data.util.ViewUtil;
import de.brirevik.hm.R;
import de.brirevik.statistics.StatisticsUtils;

import java.util.Date;

public class StatisticView extends LinearLayout {

    @InjectView(R.id.layout_root)
    LinearLayout layoutRoot;

    /**
     * Created once in init and reused by every updateView call; each is re-added to layoutRoot
     * rather than rebuilt.
     */
    private TimeAndDistanceView timeAndDistanceView;
    private TimeView timeView;
    private VisitedView visitedView;

    public StatisticView(Context context) {
        super(context);
        init();
    }

    public StatisticView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatisticView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Order matters: inflate before inject so layoutRoot can be found, and create the section
     * views before updateView, which adds them.
     */
    protected void init() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.custom_statistic_view, this);
        ButterKnife.inject(this, this);

        timeAndDistanceView = new TimeAndDistanceView(getContext());
        timeView = new TimeView(getContext());
        visitedView = new VisitedView(getContext());

        updateView();
    }

    /**
     * show info based on condition
     */
    protected void updateView() {
        // Clearing first detaches the reused section views. Android refuses to add a view that
        // still has a parent, so without this the addView calls below would throw on the second
        // update.
        layoutRoot.removeAllViews();

        Session session = Session.instance(getContext());

        // check current time
        Date now = new Date();
        Date venueStartDate = Config.instance(getContext()).getSettings().venuePeriod.getVenueStartDate();
        // The check is strict, so the info text shows only while now is earlier than the start;
        // from the start instant onward it is omitted.
        if (now.before(venueStartDate)) {
            // show info text while the venue has not started yet
            layoutRoot.addView(getInfoView());
        }
        
        // check the supported options
        if (StatisticsUtils.isStepCounterSupported(getContext())) {

            layoutRoot.addView(timeAndDistanceView);
            timeAndDistanceView.refresh(Session.instance(getContext()).isLocationEnabled());
            
        } else {
            
            layoutRoot.addView(timeView);
            timeView.refresh(Session.instance(getContext()).isLocationEnabled());
        
        }

        // The visited section is always added last and recounts its bookmarks on every update.
        layoutRoot.addView(visitedView);
        visitedView.update();

    }

    /**
     * A new TextView is built on each call because removeAllViews discarded the previous one.
     * Padding is medium on the left and right and small on the top and bottom.
     */
    private View getInfoView() {
        TextView tv = new TextView(getContext());
        tv.setText(R.string.myvenue_evaluation_infotext);

        int padL = ViewUtil.getDimen(getContext(), R.dimen.medium_view_margin);
        int padT = ViewUtil.getDimen(getContext(), R.dimen.small_view_margin);
        int padR = ViewUtil.getDimen(getContext(), R.dimen.medium_view_margin);
        int padB = ViewUtil.getDimen(getContext(), R.dimen.small_view_margin);

        tv.setPadding(padL, padT, padR, padB);

        return tv;
    }

    public static class StatisticFragment extends Fragment implements ViewPager.OnPageChangeListener {

        @InjectView(R.id.evaluation_view)
        StatisticView statisticView;
        @InjectView(R.id.rate_button)
        TextView rateButton;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_myfair_statistic, container, false);
            // Binds statisticView and rateButton from the inflated layout, so both stay null until
            // this runs.
            ButterKnife.inject(this, view);

            rateButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AnalyticsHelper.statisticRateTracker();

                    String myPackageName = StatisticFragment.this.getActivity().getPackageName();
                    try {

                        // If no app handles the market URI, startActivity throws
                        // ActivityNotFoundException and the catch opens the same package id as a
                        // web page instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + myPackageName)));

                    } catch (ActivityNotFoundException e) {

                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + myPackageName)));

                    }
                }
            });

            return view;
        }

        @Override
        public void onPageScrollStateChanged(int state) {}

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // Page selection can arrive before onCreateView has injected the view, so the refresh
            // is skipped while it is null.
            if (statisticView != null) {
                statisticView.updateView();
            }
        }
    }

}
