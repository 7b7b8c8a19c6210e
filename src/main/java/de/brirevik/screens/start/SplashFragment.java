/*
 * Shows a splash screen whose progress bar is driven by local broadcasts carrying an optional
 * maximum and current value. The fragment listens from onResume until onStop. Each broadcast also
 * makes the bar and the headline visible. The bar's visibility, maximum and progress are written
 * to the saved-state bundle and read back once the view state is restored, so the bar survives
 * re-creation.
 */
package de.brirevik.screens.start;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.brirevik.hm.R;

public class SplashFragment extends Fragment {

	public static final String TAG = "SplashFragment";
	/**
	 * This key is used only in the saved-state bundle; the other two EXTRA keys are used both in
	 * broadcasts and in that bundle.
	 */
	private static final String EXTRA_PROGRESS_VISIBILITY = "extra_progress_visibility";
	public static final String EXTRA_MAX_PROGRESS = "extra_max_progress";
	public static final String EXTRA_PROGRESS = "extra_progress";
	/**
	 * Used as the intent action in the filter, so only broadcasts sent with exactly this action
	 * reach the receiver.
	 */
	private static final String PROGRESS_INTENT = "progress_intent";

	@InjectView(R.id.progressBar)
	protected ProgressBar mProgressBar;

	@InjectView(R.id.dialog_update_splash_headline)
	protected View dialogUpdateSplashHeadline;

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter progressFilter = new IntentFilter(PROGRESS_INTENT);
		// Uses the local broadcast manager, so only broadcasts sent inside this app through the
		// same manager are delivered.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, progressFilter);
	}

	@Override
	public void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Updates the bar on the main thread for each matching broadcast. Either extra may be left
	 * out; a missing key leaves that value as it was.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "onReceive()");
			Bundle b = intent.getExtras();

			if (b != null) {
				// The maximum is applied before the progress so that a progress above the old
				// maximum is not clamped first. For example, with the old max at 100, a broadcast
				// of max 500 and progress 300 ends at 300 of 500.
				if (b.containsKey(EXTRA_MAX_PROGRESS)) {
					Log.i(TAG, "EXTRA_MAX_PROGRESS = " + b.getInt(EXTRA_MAX_PROGRESS));
					mProgressBar.setMax(b.getInt(EXTRA_MAX_PROGRESS));
				}
				if (b.containsKey(EXTRA_PROGRESS)) {
					Log.i(TAG, "EXTRA_PROGRESS = " + b.getInt(EXTRA_PROGRESS));
					mProgressBar.setProgress(b.getInt(EXTRA_PROGRESS));
				}
			}

			// The headline is null-checked here, but mProgressBar is not.
			if(dialogUpdateSplashHeadline != null) {
				dialogUpdateSplashHeadline.setVisibility(View.VISIBLE);
			}
			// The bar is shown even for a broadcast without extras.
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.refreshDrawableState();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without attaching it to the container; the fragment manager adds
		// it. The injection below fills the two annotated fields.
		View view = inflater.inflate(R.layout.fragment_splash, container, false);
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		Log.i(TAG, "onSaveInstanceState()");
		// These keys share their names with the broadcast extras, but here they only carry the
		// bar's state to onViewStateRestored.
		bundle.putInt(EXTRA_PROGRESS_VISIBILITY, mProgressBar.getVisibility());
		bundle.putInt(EXTRA_MAX_PROGRESS, mProgressBar.getMax());
		bundle.putInt(EXTRA_PROGRESS, mProgressBar.getProgress());
		super.onSaveInstanceState(bundle);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		Log.i(TAG, "onRestoreInstanceState()");
		if (savedInstanceState != null) {
			// The visibility is read back as the int constant that was saved. The maximum is set
			// before the progress, for the same clamping reason as in onReceive.
			mProgressBar.setVisibility(savedInstanceState.getInt(EXTRA_PROGRESS_VISIBILITY));
			mProgressBar.setMax(savedInstanceState.getInt(EXTRA_MAX_PROGRESS));
			mProgressBar.setProgress(savedInstanceState.getInt(EXTRA_PROGRESS));
		}
		super.onViewStateRestored(savedInstanceState);
	}
}
