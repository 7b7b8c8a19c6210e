/*
 * Maps a row of the contacts table to an exhibitor's phone and email, joined through
 * exhibitor_contacts_id.
 */
package de.brirevik.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Contact data of an exhibitor.
 */
@DatabaseTable(tableName = "contacts")
public class Contact {

	@DatabaseField(columnName = "exhibitor_contacts_id")
	public long exhibitorId;

	@DatabaseField(columnName = "phone")
	public String phone;

	@DatabaseField(columnName = "email")
	public String email;
}
