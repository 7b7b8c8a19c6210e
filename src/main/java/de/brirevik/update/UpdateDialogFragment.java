/*
 * Full-screen dialog that drives an update through UpdateService and shows its progress. When
 * there is nothing to do, onResume schedules dismissal. Otherwise it registers a receiver for the
 * service's progress, needed and error broadcasts and binds to the service, and onPause undoes
 * both. Once bound, the binder is asked whether an update is needed: a positive reply starts a
 * download or install run, a finished download chains into install, and finish, not-needed or
 * error replies close the dialog after one second. Dismissing the dialog cancels the service's
 * work through the binder.
 */
package de.brirevik.update;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import de.brirevik.data.dao.UpdateDAO;
import de.brirevik.data.model.staticcontent.UpdateConfig;
import de.brirevik.data.util.Logs;
import de.brirevik.hm.R;
import de.brirevik.util.venuestate.VenueStateManager;

public class UpdateDialogFragment extends DialogFragment
{

	/**
	 * Delay in milliseconds before a finished or failed update closes the dialog.
	 */
	public static final int DELAYS_IN_MILLIS_BEFORE_DISMISSING_DIALOG = 1000;
	public final static String TAG = "UpdateDialogFragment";
	/**
	 * Argument key read in onCreate; missing arguments default to false.
	 */
	public final static String EXTRA_INITIAL_UPDATE = "full_update";
	private ProgressBar progressBar;
	private TextView information;
	private TextView closeButton;
	private boolean initialUpdate;
	private ViewGroup contentView;
	private Context mContext;
	private ServiceConnection mServiceConnection;
	private UpdateService.UpdateServiceBinder mServiceBinder;
	/**
	 * Records the UI phase; handleCancel, handleUpdateNeeded, handleUIForError and onCreateView
	 * write it.
	 */
	private UserInterfaceStatus updateStatus;

	public static UpdateDialogFragment newInstance(final boolean isInitialUpdateDialog)
	{
		UpdateDialogFragment fragment = new UpdateDialogFragment();
		Bundle args = new Bundle();
		args.putBoolean(EXTRA_INITIAL_UPDATE, isInitialUpdateDialog);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.Theme_Dmag);

		if (getArguments() != null)
		{
			this.initialUpdate = getArguments().getBoolean(EXTRA_INITIAL_UPDATE);
		}
		else 
		{
			this.initialUpdate = false;
		}
		// Retaining the instance keeps fields such as the binder and the connection across
		// configuration changes; onDestroyView relies on this flag to keep the dialog from being
		// dismissed when its view is recreated.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mContext = getActivity();
		bindUserInterface(inflater, container);
		// handleCancel also sets updateStatus, so INITIAL_STATUS is assigned after it and wins.
		handleCancel(true);

		this.updateStatus = UserInterfaceStatus.INITIAL_STATUS ;

		return contentView;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Should we do a new update?
		UpdateConfig updateConfig = UpdateDAO.instance(mContext).getUpdateConfig();

		// There is nothing to do only when no download is ready and the venue state forbids
		// updating; the dialog then closes after the delay without binding.
		if (!updateConfig.downloadAvailable && !VenueStateManager.instance(mContext).isUpdatePossible())
		{
			// No update will be performed. Close UI...
			handleUIForUpdateFinished();
		}
		else
		{
			// Register the BroadcastReceiver for Updates...
			Intent updateIntent = new Intent(mContext, UpdateService.class);

			IntentFilter intentToReceiveFilter = new IntentFilter();
			intentToReceiveFilter.addAction("com.hdm_i.dm.venue.android.UPDATE_PROGRESS_INTENT");
			intentToReceiveFilter.addAction("com.hdm_i.dm.venue.android.UPDATE_NEEDED_INTENT");
			intentToReceiveFilter.addAction("com.hdm_i.dm.venue.android.UPDATE_SERVICE_ERROR;");
			// Passing mHandler makes onReceive run on the thread that created the fragment, the
			// same thread as the view updates; the null permission accepts these broadcasts from
			// any sender.
			mContext.registerReceiver(mIntentReceiver, intentToReceiveFilter, null, mHandler);
			mContext.bindService(updateIntent, getServiceConnection(), Context.BIND_AUTO_CREATE);

			// onPause checks this flag because unregisterReceiver throws for a receiver that is
			// not registered.
			mReceiversRegistered = true;
		}

	}

	@Override
	public void onPause()
	{
		try
		{
			// unbindService throws IllegalArgumentException when this connection was never bound,
			// for example after onResume took the no-update branch; the exception is logged and
			// ignored.
			mContext.unbindService(mServiceConnection);
		}
		catch (IllegalArgumentException ie)
		{
			Logs.e(this, "" + ie);
		}

		if (mReceiversRegistered)
		{
			mContext.unregisterReceiver(mIntentReceiver);
			mReceiversRegistered = false;
		}

		super.onPause();

	}

	/**
	 * inits the serviceconnection
	 * 
	 * @return
	 */
	private ServiceConnection getServiceConnection()
	{
		// The connection is created once and reused, so onPause unbinds the same object that
		// onResume bound.
		if (null == mServiceConnection)

			mServiceConnection = new ServiceConnection()
			{

				@Override
				public void onServiceConnected(ComponentName className, IBinder binder)
				{
					mServiceBinder = (UpdateService.UpdateServiceBinder) binder;
					// A fresh check is requested only when the binder reports no update in
					// progress, so an update already running is not asked again.
					if (!mServiceBinder.isUpdating())
					{
						mServiceBinder.updateNeeded();
					}
				}

				@Override
				public void onServiceDisconnected(ComponentName className)
				{
				}
			};

		return mServiceConnection;

	}

	/**
	 * handles a Update_NEEDED Intent
	 * 
	 * @param intent
	 * @param action
	 * @param extras
	 */
	private boolean handleUpdateNeeded(Intent intent, String action, Bundle extras)
	{
		if (action.equals("com.hdm_i.dm.venue.android.UPDATE_NEEDED_INTENT"))
		{
			// In needed broadcasts UPDATE_VALUE_KEY carries a boolean, while progress broadcasts
			// use it for an int.
			if (intent.getBooleanExtra("UPDATE_VALUE_KEY", false))
			{
				updateStatus = UserInterfaceStatus.UPDATE_NEEDED ;
				UpdateConfig updateConfig = UpdateDAO.instance(mContext).getUpdateConfig();
				// A ready download goes straight to install; otherwise the download phase starts
				// first.
				update(updateConfig.downloadAvailable ? "install" : "download");
			}
			else
			{
				handleUIForUpdateNotNeeded();
			}

			// Returning true stops onReceive from trying the progress and error handlers.
			return true;
		}
		return false;
	}

	/**
	 * handels Progress intent
	 * 
	 * @param action
	 * @param extras
	 */
	private boolean handleProgress(String action, Bundle extras)
	{
		if (action.equals("com.hdm_i.dm.venue.android.UPDATE_PROGRESS_INTENT"))
		{
			// update_type defaults to "install", so a finished broadcast without it closes the
			// dialog, while a finished "download" starts the install phase instead.
			if (extras.getBoolean("update_finished", false))
			{
				if (extras.getString("update_type", "install").equals("download"))
				{
					update("install");
				}
				else
				{
					handleUIForUpdateFinished();
				}
				return true;
			}
			// After a cancel, the service is asked again whether an update is needed, which can
			// start the sequence over.
			if (extras.getBoolean("update_canceled", false))
			{
				handleUIForInitialStatus();
				if (mServiceBinder != null)
				{
					mServiceBinder.updateNeeded();
				}
				return true;
			}
			// A plain progress update falls through to return false, so onReceive also passes it
			// to handleUIForError, whose action check ignores it.
			handleUIForUpdating(extras);

		}
		return false;
	}

	/**
	 * will dismiss the DialogFragment
	 */
	private void handleUIForUpdateNotNeeded()
	{
		handleUIForUpdateFinished();
	}

	/**
	 * logs the initial status
	 */
	private void handleUIForInitialStatus()	
	{
		Logs.e(TAG, "handleUIForInitialStatus");
	}

	/**
	 * Keeps the retained dialog from being dismissed when its view is destroyed
	 */
	@Override
	public void onDestroyView()
	{
	if (getDialog() != null && getRetainInstance())
	{
		getDialog().setDismissMessage(null);
	}
	super.onDestroyView();
	}


	@Override
	public void onDismiss(DialogInterface dialog) {

		// Every dismissal cancels through the binder, including the close button and the delayed
		// dismiss after success or error; before the service connects the binder is null and
		// nothing is cancelled.
		if (mServiceBinder != null) {
			mServiceBinder.cancel();
		}
		super.onDismiss(dialog);
	}


	private void update(final String update_type)
	{
		// The phase travels in the update_type extra of a started service, not through the binder;
		// the fragment must be attached for getActivity here.
		Intent updateIntent = new Intent(getActivity(), UpdateService.class);
		updateIntent.putExtra("update_type", update_type);
		getActivity().startService(updateIntent);
	}

	private void bindUserInterface(LayoutInflater inflater, ViewGroup container)
	{
		contentView = (ViewGroup) inflater.inflate(R.layout.dialog_fragment_update_layout, container, false);

		progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
		information = (TextView) contentView.findViewById(R.id.information);
		closeButton = (TextView) contentView.findViewById(R.id.close);

		closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				UpdateDialogFragment.this.dismiss();
			}
		});

		ImageView iv = (ImageView) contentView.findViewById(R.id.update_animation_view);
		try
		{
			AnimationDrawable updateAnimation = new AnimationDrawable();
			updateAnimation.setOneShot(false);
			// Frames are named update_animation followed by i padded to four digits; with i from 0
			// to 336 in steps of 10 this loads update_animation0000 through update_animation0330,
			// 34 frames of 200 ms each, looping.
			int max = 336;

			for (int i = 0; i <= max; i += 10)
			{
				int id;
				String idstr = "update_animation" + String.format("%04d", i);
				// getIdentifier returns 0 for a missing name, and getDrawable(0) then throws,
				// which lands in the fallback below.
				id = getActivity().getResources().getIdentifier(idstr, "drawable", getActivity().getPackageName());
				Log.d(TAG, "add update image " + i);
				updateAnimation.addFrame(getActivity().getResources().getDrawable(id), 200);
			}
			iv.setImageDrawable(updateAnimation);
			updateAnimation.start();
		}
		catch (OutOfMemoryError | Exception e)
		{
			// OutOfMemoryError is caught as well, since 34 full drawables can exhaust memory; the
			// view then shows only the first frame.
			System.gc();
			iv.setImageResource(R.drawable.update_animation0000);
		}
	}

	/**
	 * allows Dialog to close after a preset delay
	 */
	private void handleUIForUpdateFinished()
	{
		// The Handler uses the calling thread's Looper, so this must run on the main thread; the
		// fragment is dismissed one second later.
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable()
		{

			@Override
			public void run()
			{
				UpdateDialogFragment.this.dismiss();
			}

		};
		handler.postDelayed(runnable, DELAYS_IN_MILLIS_BEFORE_DISMISSING_DIALOG);
	}

	/**
	 * handles a Update in progress
	 * 
	 * @param extras
	 */
	private void handleUIForUpdating(Bundle extras)
	{
		// Reads the key spelled "update_messsage"; the headline stays the install one unless the
		// message is "download_message".
		String updateMessage = extras.getString("update_messsage");
		String progressText = extras.getString("progress_text");
		// Progress arrives under UPDATE_VALUE_KEY and is 0 when absent.
		int progress = extras.getInt("UPDATE_VALUE_KEY", 0);
		String info = getString(R.string.dialog_update_install_headline);

		if ("download_message".equals(updateMessage))
		{
			info = getString(R.string.dialog_update_download_headline);
		}
		else if ("install_message".equals(updateMessage))
		{
			info = getString(R.string.dialog_update_install_headline);
		}

		if (null != progressText)
		{
			information.setText(info);
		}
		else
		{
			information.setText(info);
		}

		progressBar.setProgress(progress);
		// Every progress broadcast sets cancelability again, so the service decides when the user
		// may abort.
		boolean cancel = extras.getBoolean("cancel_enabled", false);

		handleCancel(cancel);

	}

	/**
	 * handels cancelbility
	 * 
	 * @param cancel
	 */
	private void handleCancel(boolean cancel)
	{
		// setCancelable governs dismissal by the back key and by touches outside, and the close
		// button is shown or hidden to match.
		setCancelable(cancel);
		
		closeButton.setVisibility(cancel ? View.VISIBLE : View.GONE);
		
		this.updateStatus = cancel ? UserInterfaceStatus.UPDATING_CANCELABLE : UserInterfaceStatus.UPDATING ;
	}

	/**
	 * handels a UPDATE_SERVICE_ERROR Broadcast Intent
	 * 
	 * @param action
	 * @param extras
	 * @return
	 */
	private boolean handleUIForError(String action, Bundle extras)
	{
		if (action.equals("com.hdm_i.dm.venue.android.UPDATE_SERVICE_ERROR;"))
		{
			// With extras, the error code maps to a file, I/O or generic message, and a missing
			// code reads as 0; without extras the I/O message is used.
			String errorMessage = null;
			if (extras != null)
			{
				int errorNumber = extras.getInt("update_service_error_code");
				switch (errorNumber)
				{
				case UpdateService.ERROR_FILE:
					errorMessage = mContext.getString(R.string.error_network_file_exception);
					break;
				case UpdateService.ERROR_IO:
					errorMessage = mContext.getString(R.string.error_network_io_exception);
					break;
				default:
					errorMessage = mContext.getString(R.string.error_exception);
					break;
				}

			}
			else
			{
				errorMessage = mContext.getString(R.string.error_network_io_exception);
			}

			handleCancel(true);
			// Set after handleCancel, because handleCancel would otherwise overwrite IO_ERROR with
			// UPDATING_CANCELABLE.
			this.updateStatus = UserInterfaceStatus.IO_ERROR;
			Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
			handleUIForUpdateFinished();
		}
		return true;

	}

	/**
	 * Phases of the dialog, stored in updateStatus.
	 */
	public enum UserInterfaceStatus
	{
		INITIAL_STATUS,
		BROADCAST_RECEIVED,
		UPDATE_NEEDED,
		UPDATING,
		UPDATING_CANCELABLE, UPDATED,
		FINISHED,
		IO_ERROR;
	}

	/**
	 * Created during construction, so it is bound to the Looper of the constructing thread, the
	 * main thread for a fragment; onResume hands it to registerReceiver.
	 */
	private final Handler mHandler = new Handler();

	private boolean mReceiversRegistered = false;

	/**
	 * The handlers are tried in order, needed, then progress, then error; each one checks the
	 * action itself.
	 */
	private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			Bundle extras = intent.getExtras();

			if (!handleUpdateNeeded(intent, action, extras))
			{
				if (!handleProgress(action, extras))
				{
					handleUIForError(action, extras);
				}
			}
		}
	};

}
