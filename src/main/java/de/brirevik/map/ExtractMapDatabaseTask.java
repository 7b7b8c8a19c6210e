package de.brirevik.map;

import android.content.Context;

import com.hdm_i.dm.android.common.util.IProgressReceiver;

import de.brirevik.data.database.InitTask;
import de.brirevik.data.io.FileService;
import de.brirevik.hm.R;

import java.io.File;
import java.io.InputStream;

/**
 * Puts the map data shipped in the assets (map/map.sqlite3) in place on the first start. Once the
 * file is there it is kept, so later starts skip this task.
 */
public class ExtractMapDatabaseTask implements InitTask {

    private static final String MAP_ASSET = "map/map.sqlite3";

    private final Context context;
    private boolean successful;

    public ExtractMapDatabaseTask(Context context) {
        this.context = context;
    }

    /**
     * @return where the map data lies once it is in place
     */
    public static File getMapDatabaseFile(Context context) {
        return new File(new File(context.getFilesDir(), "map"), "map.sqlite3");
    }

    @Override
    public boolean needsInit() {
        return !getMapDatabaseFile(context).exists();
    }

    /**
     * Copies to a temporary file first, so that an interrupted copy is not taken for the map data
     * on the next start.
     */
    @Override
    public void processInit(IProgressReceiver receiver) throws Exception {
        File mapFile = getMapDatabaseFile(context);
        mapFile.getParentFile().mkdirs();
        File partFile = new File(mapFile.getPath() + ".part");
        String message = context.getString(R.string.init_map_message);

        InputStream in = context.getAssets().open(MAP_ASSET);
        receiver.setMax(in.available());
        FileService.copy(in, partFile, receiver, message);
        successful = partFile.renameTo(mapFile);
    }

    @Override
    public boolean initSuccessful() {
        return successful;
    }
}
