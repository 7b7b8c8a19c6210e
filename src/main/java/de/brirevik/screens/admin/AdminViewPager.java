/*
 * Builds the admin screen's pages in a loader and shows them in this pager, with one tab for each
 * page. The list is fixed: an info page and then a beacons page, each given as a tab title and a
 * fragment class. The owner must pass in a fragment manager and a tab strip through the two
 * setters, and start a loader with this pager as its callbacks. Both setters must have run before
 * the load finishes, because onLoadFinished uses both.
 */
package de.brirevik.screens.admin;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import de.BaseAsyncTaskLoader;
import de.brirevik.hm.R;
import de.brirevik.ui.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the admin pages (info and beacons). Its loader makes the list of pages; when it is
 * there, the pages are shown through the fragment manager set by the AdminFragment and the tab
 * strip gets one tab per page.
 */
public class AdminViewPager extends ViewPager implements LoaderManager.LoaderCallbacks<List<AdminViewPager.Page>> {

    /**
     * Set by the owning fragment; the pager adapter keeps the page fragments in it.
     */
    private FragmentManager fragmentManager;
    private SlidingTabLayout slidingTabLayout;

    public AdminViewPager(Context context) {
        super(context);
    }

    public AdminViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setSlidingTabLayout(SlidingTabLayout slidingTabLayout) {
        this.slidingTabLayout = slidingTabLayout;
    }

    @Override
    public Loader<List<Page>> onCreateLoader(int id, Bundle args) {
        return new BaseAsyncTaskLoader<List<Page>>(getContext()) {
            @Override
            public List<Page> loadInBackground() {
                List<Page> pages = new ArrayList<>();
                pages.add(new Page(getContext().getString(R.string.admin_tab_info), AdminInfoFragment.class));
                pages.add(new Page(getContext().getString(R.string.admin_tab_beacons), AdminBeaconFragment.class));
                return pages;
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<List<Page>> loader, final List<Page> pages) {
        setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                // A new fragment is made from the page's class name only when the adapter has none
                // for this position, so the class needs a public no-argument constructor.
                return Fragment.instantiate(getContext(), pages.get(position).fragment.getName());
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pages.get(position).title;
            }
        });
        // Runs after setAdapter so that the tab strip is bound to a pager that already holds its
        // pages and titles.
        slidingTabLayout.setViewPager(this);
    }

    @Override
    public void onLoaderReset(Loader<List<Page>> loader) {
    }

    /**
     * One admin page: its tab title and its fragment.
     */
    static class Page {
        final String title;
        final Class<? extends Fragment> fragment;

        Page(String title, Class<? extends Fragment> fragment) {
            this.title = title;
            this.fragment = fragment;
        }
    }
}
