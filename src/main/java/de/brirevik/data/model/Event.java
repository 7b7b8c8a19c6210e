package de.brirevik.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * An event (talk) with its location.
 */
@DatabaseTable(tableName = "events")
public class Event extends BookmarkableDomainObject {

	@DatabaseField(columnName = "_id", id = true)
	public long _id;

	/**
	 * HTML.
	 */
	@DatabaseField(columnName = "name")
	public String name;

	@DatabaseField(columnName = "start_date")
	public Date startDate;

	@DatabaseField(columnName = "end_date")
	public Date endDate;

	/**
	 * The booth (poi_area_mapping.geo_id), null if the event has none.
	 */
	@DatabaseField(columnName = "geo_id")
	public Long geoID;

	/**
	 * Map coordinates as decimal text, used when the booth has no mapping.
	 */
	@DatabaseField(columnName = "x")
	public String x;

	@DatabaseField(columnName = "y")
	public String y;

	@DatabaseField(columnName = "legacyid")
	public String legacyid;

	@Override
	public String getBookmarkType() {
		return "com.hdm_i.dm.dmvenue.domain.Talk";
	}

	@Override
	public String getBookmarkLabel() {
		return name;
	}

	@Override
	public Long getId() {
		return _id;
	}
}
