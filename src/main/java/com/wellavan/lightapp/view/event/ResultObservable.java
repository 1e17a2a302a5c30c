package com.wellavan.lightapp.view.event;

/**
 * Another name for the one result bus (see EventCenter).
 */
public final class ResultObservable {

	private ResultObservable() {
	}

	public static EventCenter getInstance() {
		return EventCenter.getInstance();
	}
}
