package de.brirevik.appinapp;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hdm_i.dm.android.common.util.IProgressReceiver;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.table.TableUtils;

import de.brirevik.data.database.BookmarkDatabaseHelper;
import de.brirevik.data.database.InitTask;
import de.brirevik.data.model.appinapp.AppEvent;
import de.brirevik.update.UpdateService;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.concurrent.Callable;

/**
 * Fetches the app events from the content server (appevents.json, a JSON array of AppEvent) on
 * every start and replaces the stored ones with them. When the server cannot be reached the task
 * fails and the stored app events stay.
 */
public class UpdateAppEventsInitTask implements InitTask
{
	public static final String APP_EVENTS_FILE = "appevents.json";

	private final Context context;
	private boolean successful;

	public UpdateAppEventsInitTask(Context context)
	{
		this.context = context;
	}

	@Override
	public boolean needsInit()
	{
		return true;
	}

	@Override
	public void processInit(IProgressReceiver receiver) throws Exception
	{
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		final AppEvent[] appEvents;
		HttpURLConnection connection = UpdateService.openServerConnection(context, APP_EVENTS_FILE);
		InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
		try
		{
			appEvents = gson.fromJson(reader, AppEvent[].class);
		}
		finally
		{
			reader.close();
			connection.disconnect();
		}

		final RuntimeExceptionDao<AppEvent, Long> dao = BookmarkDatabaseHelper.instance(context).getAppEventDao();
		dao.callBatchTasks(new Callable<Void>()
		{
			@Override
			public Void call() throws Exception
			{
				TableUtils.clearTable(dao.getConnectionSource(), AppEvent.class);
				for (AppEvent appEvent : appEvents)
				{
					dao.create(appEvent);
				}
				return null;
			}
		});
		successful = true;
	}

	@Override
	public boolean initSuccessful()
	{
		return successful;
	}
}
