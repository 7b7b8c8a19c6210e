/*
 * Hosts the speaker detail screen: it inflates the layout, binds the detail and social-share
 * views, and starts one loader for each. Both loaders get the same arguments bundle, so they work
 * on the same speaker. The toolbar title is set once the activity has been created.
 */
package de.brirevik.screens.speaker;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.brirevik.BaseFragment;
import de.brirevik.IActivity;
import de.brirevik.hm.R;
import de.brirevik.screens.speaker.container.SpeakerDetail;
import de.brirevik.social.container.SocialShareView;

/**
 * SpeakerDetailFragment
 * The main class to load the detail of a speaker
 */
public class SpeakerDetailFragment extends BaseFragment {

    /**
     * The Speaker detail.
     */
    @InjectView(R.id.speaker_detail_view)
    /*package*/ SpeakerDetail speakerDetail;
    /**
     * The Social share view.
     */
    @InjectView(R.id.social_share_gallery_layout)
    /*package*/ SocialShareView socialShareView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speaker_detail, container, false);
        // Must run before the lines below, which dereference speakerDetail and socialShareView;
        // both stay null until this binding.
        ButterKnife.inject(this, view);
        Bundle bundle = getArguments();
        socialShareView.setTitle(R.string.speaker_detail_social_header);
        // The detail view receives the arguments before its loader is started with them.
        speakerDetail.setBundle(getArguments());
        // restartLoader drops any earlier loader under this id, so a recreated view loads fresh
        // data. The container itself takes the loader callbacks.
        getLoaderManager().restartLoader(R.id.loader_speaker_detail, bundle, speakerDetail);
        getLoaderManager().restartLoader(R.id.loader_speaker_links_list, bundle, socialShareView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The toolbar is reached through the host activity, which this cast requires to implement
        // IActivity.
        super.onActivityCreated(savedInstanceState);
        ((IActivity) getActivity()).getToolbar().setTitle(R.string.speaker_detail_title);
    }
}
