/*
 * Maps a row of the products table to a bookmarkable object. Its bookmark uses the Product type,
 * the product name as the label and _id as the bookmark id.
 */
package de.brirevik.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A product of an exhibitor.
 */
@DatabaseTable(tableName = "products")
public class Product extends BookmarkableDomainObject {

	@DatabaseField(columnName = "_id", id = true)
	public long _id;

	@DatabaseField(columnName = "name")
	public String name;

	/**
	 * Row id of the owning exhibitor. It is a primitive, so a missing value reads as 0.
	 */
	@DatabaseField(columnName = "exhibitor_id")
	public long exhibitorID;

	@DatabaseField(columnName = "legacyid")
	public String legacyid;

	@DatabaseField(columnName = "description")
	public String description;

	@Override
	public String getBookmarkType() {
		return "com.hdm_i.dm.dmvenue.domain.Product";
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
