package com.welmerex.gaea.client.observer;

import com.welmerex.gaea.client.event.EventCenter;

/**
 * EventCenter under the name some screens use: the same bus.
 */
public class ObserverCenter {

	private ObserverCenter() {
	}

	public static EventCenter getInstance() {
		return EventCenter.getInstance();
	}
}
