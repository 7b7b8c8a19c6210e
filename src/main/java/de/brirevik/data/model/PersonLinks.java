package de.brirevik.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A web link of a person; the type names the network, e.g. "twitter".
 */
@DatabaseTable(tableName = "person_links")
public class PersonLinks {

	@DatabaseField(columnName = "person_id")
	public long personId;

	@DatabaseField(columnName = "type")
	public String type;

	@DatabaseField(columnName = "url")
	public String url;
}
