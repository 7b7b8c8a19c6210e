package de.brirevik.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A web link of an exhibitor; the type names the network, e.g. "facebook".
 */
@DatabaseTable(tableName = "exhibitor_links")
public class ExhibitorLinks {

	@DatabaseField(columnName = "exhibitor_id")
	public long exhibitorId;

	@DatabaseField(columnName = "type")
	public String type;

	@DatabaseField(columnName = "url")
	public String url;
}
