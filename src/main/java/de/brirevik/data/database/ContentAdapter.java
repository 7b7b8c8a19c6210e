package de.brirevik.data.database;

import android.content.Context;

import java.io.File;

/**
 * The content files: the content database and the static pages beside it.
 */
public class ContentAdapter {

	private static final String PAGES_DIR = "pages";

	/**
	 * The directory of the static pages, next to the content database.
	 */
	public static File getPagesDir(Context context) {
		return new File(DmagOrmLiteSqliteHelper.getDBFile(context).getParentFile(), PAGES_DIR);
	}

	/**
	 * Closes and deletes the content database and deletes the static pages, so that the next
	 * start puts the shipped content in place again.
	 */
	public static void delete(Context context) {
		DmagOrmLiteSqliteHelper.instance(context).close();
		File dbFile = DmagOrmLiteSqliteHelper.getDBFile(context);
		dbFile.delete();
		new File(dbFile.getPath() + "-journal").delete();
		deleteRecursive(getPagesDir(context));
	}

	private static void deleteRecursive(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		file.delete();
	}
}
