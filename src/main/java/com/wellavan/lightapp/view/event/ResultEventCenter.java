package com.wellavan.lightapp.view.event;

/**
 * Another name for the one result bus, so a result posted here reaches observers registered on
 * EventCenter and the other way round.
 */
public final class ResultEventCenter {

	private ResultEventCenter() {
	}

	public static EventCenter getInstance() {
		return EventCenter.getInstance();
	}
}
