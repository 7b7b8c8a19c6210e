package de.brirevik.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

/**
 * Update check of a screen: while the screen binds UpdateService, the service asks the content
 * server for new content, at most once per CHECK_INTERVAL_MILLIS (the time of the last check is
 * kept in the given preferences). The results reach the notification listener through an
 * UpdateNotificationReceiver while it is registered.
 */
public class UpdateCheck
{
	public static final long CHECK_INTERVAL_MILLIS = 60 * 60 * 1000;

	private static final String KEY_LAST_UPDATE_CHECK = "last_update_check";

	private final Context context;
	private final SharedPreferences preferences;
	private UpdateNotificationReceiver.UpdateNotificationListener notificationListener;
	private UpdateNotificationReceiver receiver;
	private boolean bound;

	private final ServiceConnection serviceConnection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			UpdateService.UpdateServiceBinder binder = (UpdateService.UpdateServiceBinder) service;
			long now = System.currentTimeMillis();
			if (!binder.isUpdating() && now - preferences.getLong(KEY_LAST_UPDATE_CHECK, 0) >= CHECK_INTERVAL_MILLIS)
			{
				preferences.edit().putLong(KEY_LAST_UPDATE_CHECK, now).apply();
				binder.updateNeeded();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
		}
	};

	public UpdateCheck(Context context, SharedPreferences preferences)
	{
		this.context = context;
		this.preferences = preferences;
	}

	public void setNotificationListener(UpdateNotificationReceiver.UpdateNotificationListener notificationListener)
	{
		this.notificationListener = notificationListener;
	}

	public void bindUpdateService()
	{
		if (!bound)
		{
			bound = context.bindService(new Intent(context, UpdateService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	public void unbindUpdateService()
	{
		if (bound)
		{
			context.unbindService(serviceConnection);
			bound = false;
		}
	}

	public void registerReceiver()
	{
		if (receiver == null)
		{
			receiver = new UpdateNotificationReceiver(notificationListener);
			IntentFilter filter = new IntentFilter(UpdateService.UPDATE_NEEDED_INTENT);
			filter.addAction(UpdateService.UPDATE_PROGRESS_INTENT);
			// From Android 13 on the receiver is kept to this app's own broadcasts.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			{
				context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			}
			else
			{
				context.registerReceiver(receiver, filter);
			}
		}
	}

	public void unregisterReceiver()
	{
		if (receiver != null)
		{
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
}
