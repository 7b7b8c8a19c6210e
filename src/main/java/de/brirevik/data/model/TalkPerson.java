package de.brirevik.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Link between an event and a person in a role ("speaker" or "contactPerson").
 */
@DatabaseTable(tableName = "talks_persons")
public class TalkPerson {

	@DatabaseField(columnName = "talk_id")
	public long talkId;

	@DatabaseField(columnName = "person_id")
	public long personId;

	@DatabaseField(columnName = "type_name")
	public String typeName;
}
