package de.brirevik.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A type of event; topics have a hierarchy starting with "topThemen.". The table holds the id
 * twice, as _id and id.
 */
@DatabaseTable(tableName = "event_types")
public class EventType {

	@DatabaseField(columnName = "_id", id = true)
	public long _id;

	@DatabaseField(columnName = "id")
	public long id;

	@DatabaseField(columnName = "label")
	public String label;

	@DatabaseField(columnName = "hierarchy")
	public String hierarchy;
}
