package de.brirevik.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A bookmark of the user (user database). Its id is the id of the bookmarked content object, its
 * type names the kind of object.
 */
@DatabaseTable(tableName = "bookmarks")
public class Bookmark {

	public static final String STATUS_ADDED = "added";

	@DatabaseField(columnName = "_id", id = true)
	public Long _id;

	/**
	 * "com.hdm_i.dm.dmvenue.domain." + Exhibitor, Product, Speaker, AppEvent or Talk.
	 */
	@DatabaseField(columnName = "type")
	public String type;

	/**
	 * STATUS_ADDED while the bookmark is active.
	 */
	@DatabaseField(columnName = "status")
	public String status;

	@DatabaseField(columnName = "visited")
	public boolean visited;

	/**
	 * The user's note.
	 */
	@DatabaseField(columnName = "text")
	public String text;

	/**
	 * The time of the reminder, null without one.
	 */
	@DatabaseField(columnName = "alarm")
	public Date alarm;

	public Bookmark() {
	}

	/**
	 * A reminder is active until its time has passed.
	 */
	public boolean isReminderActive() {
		return alarm != null && alarm.after(new Date());
	}

	/**
	 * Exhibitor 0, Product 1, Speaker 2, AppEvent 3, Talk 4; -1 for any other type.
	 */
	public static int getTypeAsNumber(String type) {
		switch (type) {
			case "com.hdm_i.dm.dmvenue.domain.Exhibitor":
				return 0;
			case "com.hdm_i.dm.dmvenue.domain.Product":
				return 1;
			case "com.hdm_i.dm.dmvenue.domain.Speaker":
				return 2;
			case "com.hdm_i.dm.dmvenue.domain.AppEvent":
				return 3;
			case "com.hdm_i.dm.dmvenue.domain.Talk":
				return 4;
			default:
				return -1;
		}
	}
}
