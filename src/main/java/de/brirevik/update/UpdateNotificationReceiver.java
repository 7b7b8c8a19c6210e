package de.brirevik.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its listener when the update state may have changed: after each update check of
 * UpdateService and after a finished download or install.
 */
public class UpdateNotificationReceiver extends BroadcastReceiver
{

	public interface UpdateNotificationListener
	{
		void onUpdateNotification();
	}

	private final UpdateNotificationListener listener;

	public UpdateNotificationReceiver(UpdateNotificationListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (UpdateService.UPDATE_NEEDED_INTENT.equals(intent.getAction())
				|| intent.getBooleanExtra(UpdateService.EXTRA_FINISHED, false))
		{
			listener.onUpdateNotification();
		}
	}
}
