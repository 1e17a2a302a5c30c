package com.wellavan.lightapp.view.event;

import java.util.Observable;

/**
 * Result bus of the pickers and the H5 plugins: a screen that was opened for a result posts a
 * ResultEvent (or EventMessage) here before it closes, and every registered observer gets it at
 * once, on the posting thread, and keeps it if the address is its own.
 */
public class EventCenter extends Observable {

	private static EventCenter instance;

	public static synchronized EventCenter getInstance() {
		if (instance == null) {
			instance = new EventCenter();
		}
		return instance;
	}

	/**
	 * Delivers the event to every observer; the event's synonymous fields are filled first, so an
	 * observer finds the address and the payload under whichever name it reads.
	 */
	@Override
	public void notifyObservers(Object event) {
		if (event instanceof ResultEvent) {
			((ResultEvent) event).fillAliases();
		} else if (event instanceof EventMessage) {
			((EventMessage) event).fillAliases();
		}
		setChanged();
		super.notifyObservers(event);
	}
}
