/*
 * Builds a three-page pager of bookmarks, tickets and statistics whose page fragments live in this
 * fragment's child fragment manager. PAGES, TITLES and TRACKER_TAGS are parallel arrays indexed by
 * pager position, and their order must match the switch in getItem. When the route arguments carry
 * two path segments, they pick the page the pager opens on. Each page selection sends that page's
 * tracker tag. Activity results are handed on to every child fragment, so a page that opened a
 * dialog gets the dialog's answer.
 */
package de.brirevik.screens.myfair;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.brirevik.BaseFragment;
import de.brirevik.DmagConstants;
import de.brirevik.IActivity;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.hm.R;
import de.brirevik.router.Router;
import de.brirevik.screens.myfair.container.bookmark.BookmarkFragment;
import de.brirevik.screens.myfair.container.statistic.StatisticView;
import de.brirevik.screens.myfair.container.ticket.TicketListFragment;

import java.util.Arrays;
import java.util.List;

/**
 * "My fair": the bookmark list, the tickets and the statistics as pages of one pager. The routes
 * mymesse/merkliste, mymesse/tickets and mymesse/auswertung open it on their page. A page that is
 * a ViewPager.OnPageChangeListener (the statistics) is told of each page change.
 */
public class MyFairFragment extends BaseFragment {

    /**
     * The list order fixes the page positions: 0 bookmarks, 1 tickets, 2 statistics. getCount uses
     * its size, and the route lookup in onCreateView uses indexOf on it.
     */
    private static final List<String> PAGES = Arrays.asList(Router.BOOKMARKS, Router.TICKET, Router.STATISTICS);
    /**
     * Indexed by the same position as PAGES, so getPageTitle needs at least PAGES.size() entries.
     */
    private static final int[] TITLES = {R.string.myfair_tab_bookmarks, R.string.myfair_tab_tickets, R.string.myfair_tab_statistics};
    /**
     * Indexed by the selected position in onPageSelected, so it needs one tag per page, in PAGES
     * order.
     */
    private static final String[] TRACKER_TAGS = {AnalyticsHelper.MY_FAIR_BOOKMARK, AnalyticsHelper.MY_FAIR_TICKET, AnalyticsHelper.MY_FAIR_EVALUATION};

    /**
     * Kept as a field so the adapter's instantiateItem can register page listeners on the pager.
     */
    private ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pages' menus come with this fragment, so the toolbar's menu is renewed when it goes.
        setHasOptionsMenu(true);
        View view = inflateLayout(inflater, container, R.layout.fragment_myfair);
        pager = (ViewPager) view.findViewById(R.id.myfair_pager);
        ((IActivity) getActivity()).getToolbar().setTitle(R.string.myfair_title);

        // Using the child fragment manager ties the pages to this fragment's lifecycle.
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The default branch serves position 2, and also any higher position.
                switch (position) {
                    case 0:
                        return new BookmarkFragment();
                    case 1:
                        return new TicketListFragment();
                    default:
                        return new StatisticView.StatisticFragment();
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The super call returns the existing fragment for this position, or one newly
                // made by getItem.
                Object page = super.instantiateItem(container, position);
                // Removing the listener before adding it keeps registration single.
                // instantiateItem can run again for the same page, and without the removal the
                // statistics page would get each page change more than once.
                if (page instanceof ViewPager.OnPageChangeListener) {
                    pager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) page);
                    pager.addOnPageChangeListener((ViewPager.OnPageChangeListener) page);
                }
                return page;
            }

            @Override
            public int getCount() {
                return PAGES.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        // Reports each selected page with its tracker tag from TRACKER_TAGS.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AnalyticsHelper.myFairTracker(TRACKER_TAGS[position]);
            }
        });

        // Route segments such as {"mymesse", "tickets"} are joined to "mymesse/tickets" and looked
        // up in PAGES. A path unknown to PAGES gives indexOf -1, which Math.max turns into 0, the
        // bookmarks page.
        String[] pathSegments = getArguments() != null ? getArguments().getStringArray(DmagConstants.KEY_PATH_SEGMENTS) : null;
        // Missing arguments, or any segment count other than two, leave the pager on its first
        // page.
        if (pathSegments != null && pathSegments.length == 2) {
            // false jumps straight to the page without the scroll animation.
            pager.setCurrentItem(Math.max(0, PAGES.indexOf(pathSegments[0] + "/" + pathSegments[1])), false);
        }
        return view;
    }

    /**
     * Dialogs opened from a page (the filter dialog) report here; the pages get the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child gets every result, so each page must check the request or the extras itself.
        // BookmarkFragment does this by looking for the filter extra.
        for (Fragment page : getChildFragmentManager().getFragments()) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }
}
