package de.brirevik.data.database;

import android.content.Context;
import android.content.res.AssetManager;

import com.hdm_i.dm.android.common.util.IProgressReceiver;

import de.brirevik.data.io.FileService;
import de.brirevik.data.util.Logs;
import de.brirevik.hm.R;

import java.io.File;
import java.io.InputStream;

/**
 * Puts the content shipped in the assets (content/&lt;database file&gt; and content/pages/) in the
 * content location on the first start, or after the content was deleted. The database is
 * copied to a temporary file and renamed when complete, so an interrupted copy is redone.
 */
public class ExtractContentDatabaseTask implements InitTask {

	private static final String TAG = "ExtractContentDatabaseTask";
	private static final String ASSET_DIR = "content";

	private final Context context;
	private boolean successful = false;

	public ExtractContentDatabaseTask(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public boolean needsInit() {
		return !DmagOrmLiteSqliteHelper.getDBFile(context).exists();
	}

	@Override
	public void processInit(IProgressReceiver receiver) throws Exception {
		successful = false;
		AssetManager assets = context.getAssets();
		File dbFile = DmagOrmLiteSqliteHelper.getDBFile(context);

		File pagesDir = ContentAdapter.getPagesDir(context);
		pagesDir.mkdirs();
		String pagesAssetDir = ASSET_DIR + "/" + pagesDir.getName();
		for (String page : assets.list(pagesAssetDir)) {
			FileService.copy(assets.open(pagesAssetDir + "/" + page), new File(pagesDir, page), null, null);
		}

		File tmpFile = new File(dbFile.getPath() + ".tmp");
		InputStream in = assets.open(ASSET_DIR + "/" + dbFile.getName());
		receiver.setMax(in.available());
		FileService.copy(in, tmpFile, receiver, context.getString(R.string.init_content_database));
		successful = tmpFile.renameTo(dbFile);
		Logs.i(TAG, "content extracted to " + dbFile + ": " + successful);
	}

	@Override
	public boolean initSuccessful() {
		return successful;
	}
}
