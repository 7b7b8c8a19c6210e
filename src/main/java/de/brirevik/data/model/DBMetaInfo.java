package de.brirevik.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Facts about the content database, e.g. its content version.
 */
@DatabaseTable(tableName = "db_meta_info")
public class DBMetaInfo {

	@DatabaseField(columnName = "db_version")
	public int mDBVersion;
}
