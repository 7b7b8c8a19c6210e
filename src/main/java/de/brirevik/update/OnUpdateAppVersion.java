/*
 * Clears stored state after the app version changes and then records the new version.
 * deleteOldData resets the properties, the config locations flagged for reset on update and the
 * content database, then empties the "cache" directory beside the external cache, and finally
 * writes currentAppVersion under application_manifest_version. Each cleanup step has its own try,
 * so one failure does not stop the later ones. deleteAllInDir does the recursive removal both for
 * the update path and for the broader helper methods.
 */
package de.brirevik.update;

import android.content.Context;
import android.util.Log;

import de.brirevik.config.Config;
import de.brirevik.data.database.ContentAdapter;
import de.brirevik.data.io.FileService;
import de.brirevik.data.util.Logs;
import de.brirevik.preferences.PropertyManager;

import java.io.File;

public class OnUpdateAppVersion
{
	private Context			context;
	private final String	currentAppVersion;

	public OnUpdateAppVersion(Context context, String currentAppVersion)
	{
		this.context = context;
		this.currentAppVersion = currentAppVersion;
	}

	public void deleteOldData()
	{
		Logs.i("App was updated. I'll delete old Data...");
		try
		{
			// reset alle properties
			PropertyManager.getInstance(context).resetAllProperties(context);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			Config.instance(context).resetAllConfigLocationsWithResetOnUpdateFlag();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		try
		{
			ContentAdapter.delete(context);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			File extCache = context.getExternalCacheDir();
			if(extCache!=null)
			{
				// The parent of the external cache dir is the app's external data folder; only its
				// child named exactly "cache" is wiped, and the other children are kept.
				File file = new File(extCache.getParent());
				Log.i("DELETE", "will try to delete: " + file.toString());
				if (file.exists())
				{
					String[] children = file.list();

					for (String string : children)
					{
						if(string.equals("cache"))
						{
							deleteAllInDir(new File(file, string));
							Logs.v("**************** Files " + file + "/" + string + " DELETED *******************");
						}
					}
				}
			}
			
			
			
		}
		catch (Exception e)
		{
			Logs.w(this, "can not access external files dir");
		}

		// The properties are logged after the reset, and the new version string is written only
		// after every cleanup step above has run.
		Logs.w(this, "Properties after deleting:");
		PropertyManager.getInstance(context).log();
		
		// set new App Version
		PropertyManager.getInstance().setString("application_manifest_version", currentAppVersion);

	}
	
	/**
	 * Passes every child of file except one named "lib" to deleteAllInDir; since that method acts
	 * only on directories, plain files directly inside file stay in place.
	 */
	private void dirForDeleting(File file)
	{
		if (file.exists())
		{
			String[] children = file.list();
			for (String string : children)
			{
				if (!string.equals("lib"))
				{
					deleteAllInDir(new File(file, string));
					Logs.v("**************** Files " + file + "/" + string + " DELETED *******************");
				}
			}
		}
	}
	/**
	 * Applies dirForDeleting to four roots: the parent of the internal cache dir, the internal and
	 * external FileService paths, and the parent of the external cache dir. Only the external
	 * FileService lookup is wrapped in a try.
	 */
	private void clearApplicationData()
	{
		// del cache
		File cache = context.getCacheDir();
		File appDir;
		Logs.v("***Cache:");
		if (cache != null)
		{
			appDir = new File(cache.getParent());
			Log.i("DELETE", "will try to delete: " + appDir.toString());
			dirForDeleting(appDir);
		}

		// del files
		Logs.v("***Internal:");
		appDir = new File(FileService.getInstance().getPath(FileService.INTERNAL, ""));
		Log.i("DELETE", "will try to delete: " + appDir.toString());
		dirForDeleting(appDir);

		// del ext files
		Logs.v("***External:");
		try
		{
			appDir = new File(FileService.getInstance().getPath(FileService.EXTERNAL, ""));
			Log.i("DELETE", "will try to delete: " + appDir.toString());
			dirForDeleting(appDir);

		}
		catch (Exception e)
		{
			Logs.w(this, "can not access external files dir");
		}

		Logs.v("***ExtCache:");
		cache = context.getExternalCacheDir();
		if (cache != null)
		{
			appDir = new File(cache.getParent());
			Log.i("DELETE", "will try to delete: " + appDir.toString());
			dirForDeleting(appDir);
		}


	}
	/**
	 * Deletes depth-first because File.delete removes a directory only when it is empty; for
	 * dir/a/b.txt it deletes b.txt, then a, then dir. Null or non-directory input does nothing,
	 * and failed deletes are not reported.
	 */
	public static void deleteAllInDir(File dir)
	{
		if (null != dir && dir.isDirectory())
		{
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++)
			{
				File file = new File(dir, children[i]);
				 if (file.isDirectory())
				 {
					 deleteAllInDir(file);
					 file.delete();
						Log.i("DELETE", "Delete subdir: " + file.toString());
				 }
				 else
				 {
					 file.delete();
						Log.i("DELETE", "Delete file: " + file.toString());
				 }
			}
			 dir.delete();
				Log.i("DELETE", "Delete dir: " + dir.toString());
		}
	}
}
