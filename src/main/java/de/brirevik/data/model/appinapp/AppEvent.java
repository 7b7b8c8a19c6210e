package de.brirevik.data.model.appinapp;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * An event of the app-in-app pages (user database); it can be bookmarked with the type
 * "com.hdm_i.dm.dmvenue.domain.AppEvent".
 */
@DatabaseTable(tableName = "app_events")
public class AppEvent {

	@DatabaseField(columnName = "_id", id = true)
	public Long _id;

	@DatabaseField(columnName = "title")
	public String title;

	@DatabaseField(columnName = "from")
	public Date from;

	@DatabaseField(columnName = "to")
	public Date to;

	public AppEvent() {
	}
}
