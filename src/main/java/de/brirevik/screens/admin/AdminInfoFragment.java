/*
 * Shows an Info tab with the database version. Each resume sets the toolbar title, reads the
 * metadata record through DbMetaInfoDAO and writes its version into the label. The layout is
 * inflated in onCreateView, and onActivityCreated only calls the superclass.
 */
package de.brirevik.screens.admin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import de.brirevik.BaseFragment;
import de.brirevik.IActivity;
import de.brirevik.data.dao.DbMetaInfoDAO;
import de.brirevik.data.model.DBMetaInfo;
import de.brirevik.hm.R;

public class AdminInfoFragment extends BaseFragment {

    @InjectView(R.id.admin_info_database_version)
    TextView adminInfoDatabaseVersion;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflateLayout(inflater, container, R.layout.fragment_admin_info);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        ((IActivity) getActivity()).getToolbar().setTitle("Info");

        // DATABASE INFORMATION
        DBMetaInfo dbMetaInfo = DbMetaInfoDAO.instance(getActivity()).getDbMetaInfo();
        // With no metadata record, the label keeps its earlier text, either from the layout or
        // from a previous resume.
        if (dbMetaInfo != null) {
            // String.valueOf turns the stored version into text; for example, 3 becomes "3".
            adminInfoDatabaseVersion.setText(String.valueOf(dbMetaInfo.mDBVersion));
        }
    }


}
