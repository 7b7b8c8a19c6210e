/*
 * Maps one row of the ORMLite "persons" table. Several field names differ from their columns:
 * photo is "image_uri", topics is "receiver" and vita is "description". The singular topic is not
 * persisted and is filled only by the convenience constructor.
 */
package de.brirevik.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A person that can be represented in the system.
 */
@SuppressWarnings("javadoc")
@DatabaseTable(tableName = "persons")
public class Person extends BaseObject {

	/**
	 * Primary key supplied by the caller rather than generated.
	 */
	@DatabaseField(columnName = "_id", id = true)
	public long _id;

	@DatabaseField(columnName = "title")
	public String title;

	@DatabaseField(columnName = "firstname")
	public String firstName;

	@DatabaseField(columnName = "lastname")
	public String lastName;

	@DatabaseField(columnName = "company")
	public String company;

	@DatabaseField(columnName = "position")
	public String position;

	@DatabaseField(columnName = "email")
	public String email;

	@DatabaseField(columnName = "phone")
	public String phone;

	@DatabaseField(columnName = "image_uri")
	public String photo;

	@DatabaseField(columnName = "legacyid")
	public String legacyid;

	/**
	 * Holds the "receiver" column, unlike the transient topic field.
	 */
	@DatabaseField(columnName = "receiver")
	public String topics;

	@DatabaseField(columnName = "url")
	public String url;

	@DatabaseField(columnName = "city")
	public String city;

	@DatabaseField(columnName = "country")
	public String country;

	@DatabaseField(columnName = "description")
	public String vita;

	/**
	 * Stored as text, not as the numeric key used by Exhibitor._id.
	 */
	@DatabaseField(columnName = "exhibitor_id")
	public String exhibitorID;

	@DatabaseField(columnName = "zip")
	public String zip;

	@DatabaseField(columnName = "street")
	public String street;

	@DatabaseField(columnName = "street_number")
	public String streetNumber;

	@DatabaseField(columnName = "salutation")
	public String salutation;

	public String topic;

	/**
	 * ORMLite needs a no-argument constructor to build instances when reading rows.
	 */
	public Person() {
	}

	/**
	 * Fills only a few fields. The id parameter is unboxed into _id, so passing null throws
	 * NullPointerException.
	 */
	public Person(Long id, String salutation, String firstName, String lastName, String company, String position, String topic){
		this._id = id;
		this.salutation = salutation;
		this.firstName = firstName;
		this.lastName = lastName;
		this.company = company;
		this.position = position;
		this.topic = topic;
	}

}
