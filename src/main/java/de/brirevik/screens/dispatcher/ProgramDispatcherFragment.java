/*
 * Shows the full program list: the view is built with a ProgramDispatcher in full mode, and once
 * the activity exists the toolbar gets its title and the dispatcher's loader is started.
 */
package de.brirevik.screens.dispatcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.brirevik.BaseFragment;
import de.brirevik.IActivity;
import de.brirevik.hm.R;
import de.brirevik.screens.dispatcher.container.ProgramDispatcher;

/**
 * The program screen (route "programm"): every entry of the program, each opening its list.
 */
public class ProgramDispatcherFragment extends BaseFragment {

    private ProgramDispatcher programDispatcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program_dispatcher, container, false);
        programDispatcher = new ProgramDispatcher(getActivity(), ProgramDispatcher.MODE_FULL);
        ((LinearLayout) view.findViewById(R.id.program_dispatcher_container)).addView(programDispatcher);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((IActivity) getActivity()).getToolbar().setTitle(R.string.program_dispatcher_title);
        // The dispatcher made in onCreateView, which runs before this, serves as the loader
        // callbacks, so its rows are filled when the load finishes; initLoader reuses an existing
        // loader with this id.
        getLoaderManager().initLoader(R.id.loader_program_dispatcher, null, programDispatcher);
    }
}
