/*
 * Maps one row of the ORMLite "exhibitors" table, with each annotated field bound to the column
 * named beside it. The class plugs into the bookmark base class through three overrides: a fixed
 * type string, shortName as the label, and _id as the id. The contact field carries no annotation,
 * so ORMLite neither reads nor writes it.
 */
package de.brirevik.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * an Exhibitor
 */
@SuppressWarnings("javadoc")
@DatabaseTable(tableName = "exhibitors")
public class Exhibitor extends BookmarkableDomainObject {
	
	/**
	 * Primary key without generatedId, so the value must be supplied before the row is created.
	 */
	@DatabaseField(columnName = "_id", id = true)
	public long _id;

	@DatabaseField(columnName = "booth_prio")
	public String boothPrio;

	/**
	 * Boolean, Long, Integer and Double wrapper types let these columns hold null, which
	 * primitives could not.
	 */
	@DatabaseField(columnName = "messeneuheit_produkte")
	public Boolean messeneuheitProdukte;

	@DatabaseField(columnName = "technologie_produkte")
	public Boolean technologieProdukte;

	@DatabaseField(columnName = "directlink")
	public String directLink;

	@DatabaseField(columnName = "name")
	public String name;

	@DatabaseField(columnName = "logo")
	public String logo;

	@DatabaseField(columnName = "booth_id")
	public Long boothID;

	@DatabaseField(columnName = "main_booth")
	public Integer mainBooth;

	@DatabaseField(columnName = "legacy_hall")
	public String legacyHall;

	@DatabaseField(columnName = "street")
	public String street;

	@DatabaseField(columnName = "zip")
	public String zip;

	@DatabaseField(columnName = "city")
	public String city;

	@DatabaseField(columnName = "country")
	public String country;

	@DatabaseField(columnName = "short_name")
	public String shortName;

	@DatabaseField(columnName = "poi_name")
	public String poiName;

	@DatabaseField(columnName = "area_name")
	public String areaName;

	@DatabaseField(columnName = "area_legacyid")
	public String areaLegacyid;

	@DatabaseField(columnName = "street_number")
	public String street_number;

	@DatabaseField(columnName = "address")
	public String address;

	@DatabaseField(columnName = "parent_exhibitor_id")
	public Long parentExhibitorId;

	@DatabaseField(columnName = "profile")
	public String profile;

	@DatabaseField(columnName = "url")
	public String url;

	@DatabaseField(columnName = "ihkname")
	public String ihkname;

	/**
	 * Nullable coordinates; an exhibitor row may carry no position.
	 */
	@DatabaseField(columnName = "x")
	public Double x;

	@DatabaseField(columnName = "y")
	public Double y;

    @DatabaseField(columnName = "legacyid")
    public String legacyId;

	/**
	 * Not a column; it stays null after loading unless code fills it separately.
	 */
	public Contact contact;

	@Override
	public String getBookmarkType() {
		// Constant type string that every Exhibitor bookmark is stored under, independent of this
		// class's own package.
		return "com.hdm_i.dm.dmvenue.domain.Exhibitor";
	}

	@Override
	public String getBookmarkLabel() {
		// Null when shortName was never set.
		return shortName;
	}

	@Override
	public Long getId() {
		// Autoboxes the primitive _id, so the result is never null.
		return _id;
	}
}
