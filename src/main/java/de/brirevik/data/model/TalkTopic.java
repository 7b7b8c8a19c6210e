package de.brirevik.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Link between an event and a topic (event type).
 */
@DatabaseTable(tableName = "talks_topthemen")
public class TalkTopic {

	@DatabaseField(columnName = "talk_id")
	public long talkId;

	@DatabaseField(columnName = "event_type_id")
	public long eventTypeId;
}
