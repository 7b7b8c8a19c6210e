package de.brirevik.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Link between an exhibitor and an event it holds.
 */
@DatabaseTable(tableName = "exhibitors_events")
public class ExhibitorTalks {

	@DatabaseField(columnName = "exhibitor_id")
	public long exhibitorId;

	@DatabaseField(columnName = "event_id")
	public long eventId;
}
