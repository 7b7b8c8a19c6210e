package de.brirevik.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A ticket of the user (user database). Its id is the registration code.
 */
@DatabaseTable(tableName = "tickets")
public class Ticket {

	@DatabaseField(columnName = "_id", id = true)
	public String _id;

	@DatabaseField(columnName = "title")
	public String title;

	@DatabaseField(columnName = "already_valid")
	public boolean alreadyValid;

	public Ticket() {
	}
}
