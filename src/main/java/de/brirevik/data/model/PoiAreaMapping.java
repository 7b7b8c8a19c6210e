/*
 * Maps one row of poi_area_mapping: a point with x, y and floor, plus its POI and area names,
 * keyed by geo_id. getBoothFullName joins the two names for display.
 */
package de.brirevik.data.model;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * mapping between POI - Areas
 */
@SuppressWarnings("javadoc")
@DatabaseTable(tableName = "poi_area_mapping")
public class PoiAreaMapping implements Serializable {

	/**
	 * Equals the primary-key column name.
	 */
	public static final String ID = "geo_id";

	/**
	 * Not annotated, so ORMLite ignores it; geo_id is the key.
	 */
	public long _id;

	@DatabaseField(columnName = "x")
	public float x;
	@DatabaseField(columnName = "y")
	public float y;
	@DatabaseField(columnName = "floor")
	public int floor;
	@DatabaseField(columnName = "poi_name")
	public String name;
	@DatabaseField(columnName = "area_name")
	public String areaName;
	@DatabaseField(columnName = "area_legacyid")
	public String areaLegacyId;
	@DatabaseField(columnName = "geo_id", id = true)
	public long geo_id;

	/**
	 * For areaName "Hall 1" and name "A12" this gives "Hall 1 - A12". With only name set it gives
	 * "A12", and with both empty it gives "".
	 */
	public String getBoothFullName(){
		StringBuilder builder = new StringBuilder();
		if (!TextUtils.isEmpty(areaName)){
			builder.append(areaName);
		}
		if (!TextUtils.isEmpty(name)){
			if (!TextUtils.isEmpty(areaName)){
				builder.append(" - ");
			}
			builder.append(name);
		}
		return builder.toString();
	}
}
