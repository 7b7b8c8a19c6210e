package de.brirevik.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.brirevik.data.dao.DbMetaInfoDAO;
import de.brirevik.data.dao.UpdateDAO;
import de.brirevik.data.database.DmagOrmLiteSqliteHelper;
import de.brirevik.data.io.FileService;
import de.brirevik.data.model.DBMetaInfo;
import de.brirevik.data.model.UpdateTaskSettings;
import de.brirevik.data.model.staticcontent.UpdateConfig;
import de.brirevik.hm.R;
import de.brirevik.util.Version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Updates the content from the content server, whose address is the property "server" of the
 * "update_content" update settings. For the content file name (the settings' file, e.g.
 * "content_^1" with the language: content_de) the server holds content_de.json, {"version":
 * "20270501"}, and the package content_de.zip, which holds the files of the content location
 * (the content database and the static pages) under their paths there. The installed content has
 * the version of its database's meta info (db_meta_info.db_version).
 * <p>
 * Bound clients ask through UpdateServiceBinder whether an update is needed; a download or an
 * install is started with the extra "update_type". Results go out as broadcasts to this app only.
 * All work runs one job after the other on a worker thread.
 */
public class UpdateService extends Service
{
	public static final String TAG = "UpdateService";

	public static final String UPDATE_NEEDED_INTENT = "com.hdm_i.dm.venue.android.UPDATE_NEEDED_INTENT";
	public static final String UPDATE_PROGRESS_INTENT = "com.hdm_i.dm.venue.android.UPDATE_PROGRESS_INTENT";
	// The semicolon is part of the action, as UpdateDialogFragment registers it.
	public static final String UPDATE_SERVICE_ERROR = "com.hdm_i.dm.venue.android.UPDATE_SERVICE_ERROR;";

	public static final String EXTRA_UPDATE_TYPE = "update_type";
	/** A boolean in UPDATE_NEEDED_INTENT, the percentage (int) in UPDATE_PROGRESS_INTENT. */
	public static final String EXTRA_VALUE = "UPDATE_VALUE_KEY";
	public static final String EXTRA_FINISHED = "update_finished";
	public static final String EXTRA_CANCELED = "update_canceled";
	public static final String EXTRA_MESSAGE = "update_messsage";
	public static final String EXTRA_CANCEL_ENABLED = "cancel_enabled";
	public static final String EXTRA_ERROR_CODE = "update_service_error_code";

	public static final String TYPE_DOWNLOAD = "download";
	public static final String TYPE_INSTALL = "install";

	public static final int ERROR_IO = 150;
	public static final int ERROR_FILE = 205;

	private static final int CONNECT_TIMEOUT_MILLIS = 5000;
	private static final int READ_TIMEOUT_MILLIS = 15000;

	private final UpdateServiceBinder binder = new UpdateServiceBinder();
	private ExecutorService worker;
	private volatile boolean updating;
	private volatile boolean canceled;
	private volatile int lastStartId;

	public class UpdateServiceBinder extends Binder
	{
		/**
		 * @return true while a download or an install runs
		 */
		public boolean isUpdating()
		{
			return updating;
		}

		/**
		 * Asks the server and answers with UPDATE_NEEDED_INTENT: true when new content is there
		 * or a downloaded package waits to be installed.
		 */
		public void updateNeeded()
		{
			worker.execute(new Runnable()
			{
				@Override
				public void run()
				{
					Intent intent = new Intent(UPDATE_NEEDED_INTENT);
					intent.putExtra(EXTRA_VALUE, checkForUpdate());
					send(intent);
				}
			});
		}

		/**
		 * Stops a running download; an install goes on to its end.
		 */
		public void cancel()
		{
			canceled = true;
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		worker = Executors.newSingleThreadExecutor();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		lastStartId = startId;
		// A start while an update runs is dropped, so a repeated request does not run twice.
		if (!updating)
		{
			updating = true;
			canceled = false;
			final String updateType = intent.getStringExtra(EXTRA_UPDATE_TYPE);
			worker.execute(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						if (TYPE_DOWNLOAD.equals(updateType))
						{
							download();
						}
						else
						{
							install();
						}
					}
					finally
					{
						updating = false;
						stopSelf(lastStartId);
					}
				}
			});
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy()
	{
		worker.shutdown();
		super.onDestroy();
	}

	/**
	 * Opens a GET request for a file of the content server.
	 *
	 * @throws IOException when no server is set, it cannot be reached or it answers other than 200
	 */
	public static HttpURLConnection openServerConnection(Context context, String fileName) throws IOException
	{
		UpdateTaskSettings settings = UpdateDAO.instance(context).getUpdateTaskSettings("update_content");
		String server = settings.additionalProperties == null ? null : settings.additionalProperties.get("server");
		if (server == null)
		{
			throw new IOException("no content server set");
		}
		Uri uri = Uri.withAppendedPath(Uri.parse(server), fileName);
		HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
		connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
		connection.setReadTimeout(READ_TIMEOUT_MILLIS);
		int status = connection.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK)
		{
			connection.disconnect();
			throw new IOException("HTTP " + status + " for " + uri);
		}
		return connection;
	}

	/**
	 * Compares the server's content version with the installed one and saves the result. When the
	 * server cannot be asked, the last saved result stays.
	 *
	 * @return true when new content is there or a downloaded package waits to be installed
	 */
	private boolean checkForUpdate()
	{
		UpdateConfig updateConfig = UpdateDAO.instance(this).getUpdateConfig();
		try
		{
			Version serverVersion = new Version(fetchServerVersion());
			updateConfig.updateAvailable = serverVersion.compareTo(new Version(getInstalledVersion())) > 0;
			UpdateDAO.instance(this).saveUpdateConfig(updateConfig);
		}
		catch (IOException | JsonParseException e)
		{
			Log.w(TAG, "update check failed: " + e);
		}
		return updateConfig.downloadAvailable || updateConfig.updateAvailable;
	}

	private void download()
	{
		File packageFile = getPackageFile();
		File partFile = new File(packageFile.getPath() + ".part");
		try
		{
			HttpURLConnection connection = openServerConnection(this, getContentName() + ".zip");
			long length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(partFile);
			try
			{
				sendProgress(TYPE_DOWNLOAD, 0, true);
				byte[] buffer = new byte[8192];
				long loaded = 0;
				int percent = 0;
				int read;
				while (!canceled && (read = in.read(buffer)) != -1)
				{
					out.write(buffer, 0, read);
					loaded += read;
					// Without a length from the server the bar stays at 0 until the end.
					int newPercent = length > 0 ? (int) (loaded * 100 / length) : 0;
					if (newPercent != percent)
					{
						percent = newPercent;
						sendProgress(TYPE_DOWNLOAD, percent, true);
					}
				}
			}
			finally
			{
				out.close();
				in.close();
				connection.disconnect();
			}

			if (canceled)
			{
				partFile.delete();
				Intent intent = new Intent(UPDATE_PROGRESS_INTENT);
				intent.putExtra(EXTRA_UPDATE_TYPE, TYPE_DOWNLOAD);
				intent.putExtra(EXTRA_CANCELED, true);
				send(intent);
				return;
			}
			if (!partFile.renameTo(packageFile))
			{
				throw new IOException("cannot keep " + packageFile);
			}
			UpdateConfig updateConfig = UpdateDAO.instance(this).getUpdateConfig();
			updateConfig.downloadAvailable = true;
			UpdateDAO.instance(this).saveUpdateConfig(updateConfig);
			sendFinished(TYPE_DOWNLOAD);
		}
		catch (IOException | JsonParseException e)
		{
			Log.e(TAG, "download failed: " + e);
			partFile.delete();
			sendError(ERROR_IO);
		}
	}

	/**
	 * Unpacks the downloaded package next to the content, closes the content database and then
	 * moves the new files into place, so the next database access opens the new content.
	 */
	private void install()
	{
		File packageFile = getPackageFile();
		try
		{
			File contentDir = DmagOrmLiteSqliteHelper.getDBFile(this).getParentFile();
			File unpackDir = new File(contentDir, "update");
			OnUpdateAppVersion.deleteAllInDir(unpackDir);

			List<String> names = new ArrayList<>();
			ZipFile zip = new ZipFile(packageFile);
			try
			{
				sendProgress(TYPE_INSTALL, 0, false);
				int count = zip.size();
				int done = 0;
				Enumeration<? extends ZipEntry> entries = zip.entries();
				while (entries.hasMoreElements())
				{
					ZipEntry entry = entries.nextElement();
					if (!entry.isDirectory())
					{
						File file = new File(unpackDir, entry.getName());
						file.getParentFile().mkdirs();
						FileService.copy(zip.getInputStream(entry), file, null, null);
						names.add(entry.getName());
					}
					done++;
					sendProgress(TYPE_INSTALL, done * 90 / count, false);
				}
			}
			finally
			{
				zip.close();
			}

			DmagOrmLiteSqliteHelper.instance(this).close();
			for (String name : names)
			{
				File target = new File(contentDir, name);
				target.getParentFile().mkdirs();
				if (!new File(unpackDir, name).renameTo(target))
				{
					throw new IOException("cannot install " + name);
				}
			}
			OnUpdateAppVersion.deleteAllInDir(unpackDir);
			packageFile.delete();

			UpdateConfig updateConfig = UpdateDAO.instance(this).getUpdateConfig();
			updateConfig.downloadAvailable = false;
			updateConfig.updateAvailable = false;
			UpdateDAO.instance(this).saveUpdateConfig(updateConfig);

			sendProgress(TYPE_INSTALL, 100, false);
			sendFinished(TYPE_INSTALL);
		}
		catch (IOException e)
		{
			Log.e(TAG, "install failed: " + e);
			sendError(ERROR_FILE);
		}
	}

	private String fetchServerVersion() throws IOException
	{
		HttpURLConnection connection = openServerConnection(this, getContentName() + ".json");
		InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
		try
		{
			return new Gson().fromJson(reader, ContentInfo.class).version;
		}
		finally
		{
			reader.close();
			connection.disconnect();
		}
	}

	/**
	 * Without a content database in place the installed version is 0.
	 */
	private String getInstalledVersion()
	{
		DBMetaInfo dbMetaInfo = DbMetaInfoDAO.instance(this).getDbMetaInfo();
		return dbMetaInfo == null ? "0" : String.valueOf(dbMetaInfo.mDBVersion);
	}

	private String getContentName()
	{
		UpdateTaskSettings settings = UpdateDAO.instance(this).getUpdateTaskSettings("update_content");
		return TextUtils.expandTemplate(settings.file, getString(R.string.locale_language)).toString();
	}

	private File getPackageFile()
	{
		return new File(getCacheDir(), getContentName() + ".zip");
	}

	private void sendProgress(String updateType, int percent, boolean cancelEnabled)
	{
		Intent intent = new Intent(UPDATE_PROGRESS_INTENT);
		intent.putExtra(EXTRA_UPDATE_TYPE, updateType);
		intent.putExtra(EXTRA_MESSAGE, TYPE_DOWNLOAD.equals(updateType) ? "download_message" : "install_message");
		intent.putExtra(EXTRA_VALUE, percent);
		intent.putExtra(EXTRA_CANCEL_ENABLED, cancelEnabled);
		send(intent);
	}

	private void sendFinished(String updateType)
	{
		Intent intent = new Intent(UPDATE_PROGRESS_INTENT);
		intent.putExtra(EXTRA_UPDATE_TYPE, updateType);
		intent.putExtra(EXTRA_FINISHED, true);
		send(intent);
	}

	private void sendError(int errorCode)
	{
		Intent intent = new Intent(UPDATE_SERVICE_ERROR);
		intent.putExtra(EXTRA_ERROR_CODE, errorCode);
		send(intent);
	}

	private void send(Intent intent)
	{
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * The content description the server gives for a content file name.
	 */
	private static class ContentInfo
	{
		String version;
	}
}
