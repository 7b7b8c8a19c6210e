package de.brirevik.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Full-text index of the events: the row's id (as text) and its lower-case search text.
 */
@DatabaseTable(tableName = "events_ft")
public class EventFT {

	@DatabaseField(columnName = "id")
	public String id;

	@DatabaseField(columnName = "searchtext")
	public String searchtext;
}
