package de.brirevik.screens.start.container.next_events;

import de.brirevik.data.model.EventList;
import de.brirevik.data.model.PoiAreaMapping;

/**
 * helper class to collect data for an event-item
 */
class NextEventItemData {
	
	EventList event;
	/**
	 * poiAreaMapping stays null when no booth matches the event.
	 */
	PoiAreaMapping poiAreaMapping;
	
	NextEventItemData(EventList eventList) {
		event = eventList;
	}
}
