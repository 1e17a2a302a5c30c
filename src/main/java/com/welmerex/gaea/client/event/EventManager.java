package com.welmerex.gaea.client.event;

/**
 * EventCenter under the name some screens use; it is the same bus, so observers registered
 * through either name receive the same events.
 */
public class EventManager extends EventCenter {

	private EventManager() {
	}

	public static EventCenter getInstance() {
		return EventCenter.getInstance();
	}
}
