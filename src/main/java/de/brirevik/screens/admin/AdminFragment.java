/*
 * Hosts the admin screen as a tabbed pager. Once the activity exists, the pager gets the child
 * fragment manager and the tab strip. It is then registered as the callbacks for a loader that
 * supplies its content. The toolbar title is set on each resume.
 */
package de.brirevik.screens.admin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import de.brirevik.BaseFragment;
import de.brirevik.IActivity;
import de.brirevik.hm.R;
import de.brirevik.ui.SlidingTabLayout;

public class AdminFragment extends BaseFragment {


    @InjectView(R.id.admin_pager)
    AdminViewPager viewPager;
    @InjectView(R.id.admin_pager_tabs)
    SlidingTabLayout slidingTabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflateLayout(inflater, container, R.layout.fragment_admin);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child fragment manager is used because the pager's pages are nested in this
        // fragment. Both setters run before initLoader, so the pager is set up before any loader
        // result reaches it.
        viewPager.setFragmentManager(getChildFragmentManager());
        viewPager.setSlidingTabLayout(slidingTabLayout);
        // viewPager is passed as the loader callbacks, with a null args bundle and the
        // loader_admin_pager resource id as the loader id.
        getLoaderManager().initLoader(R.id.loader_admin_pager, null, viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((IActivity) getActivity()).getToolbar().setTitle("Admin");
    }


}
