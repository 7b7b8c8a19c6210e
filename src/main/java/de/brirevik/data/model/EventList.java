/*
 * Reads rows of the events table with only the fields a list row needs, such as area, booth and
 * time-validity flags. It maps the same table as Event. As a bookmarkable object, it reports the
 * Talk bookmark type, its HTML name as the label and _id as the bookmark id.
 */
package de.brirevik.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * An event (talk) as shown in lists.
 */
@DatabaseTable(tableName = "events")
public class EventList extends BookmarkableDomainObject {

	@DatabaseField(columnName = "_id", id = true)
	public long _id;

	/**
	 * HTML.
	 */
	@DatabaseField(columnName = "name")
	public String name;

	@DatabaseField(columnName = "area_name")
	public String areaName;

	@DatabaseField(columnName = "poi_name")
	public String poiName;

	@DatabaseField(columnName = "is_block_event")
	public boolean isBlockEvent;

	@DatabaseField(columnName = "start_time_valid")
	public boolean startTimeValid;

	@DatabaseField(columnName = "end_time_valid")
	public boolean endTimeValid;

	@DatabaseField(columnName = "start_date")
	public Date startDate;

	@DatabaseField(columnName = "end_date")
	public Date endDate;

	/**
	 * The program the event belongs to, e.g. "cgc".
	 */
	@DatabaseField(columnName = "track")
	public String track;

	/**
	 * The booth (poi_area_mapping.geo_id), null if the event has none.
	 */
	@DatabaseField(columnName = "geo_id")
	public Long geoID;

	@Override
	public String getBookmarkType() {
		// Event returns the same type string, and both use _id of the events table, so a bookmark
		// set through either class matches the same row.
		return "com.hdm_i.dm.dmvenue.domain.Talk";
	}

	@Override
	public String getBookmarkLabel() {
		return name;
	}

	@Override
	public Long getId() {
		// Boxes the primitive _id, so this getter never returns null.
		return _id;
	}
}
