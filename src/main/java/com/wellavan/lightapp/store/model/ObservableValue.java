/*
 * Holds one string and notifies observers on each set, passing the caller's object along.
 */
package com.wellavan.lightapp.store.model;

import java.util.Observable;

public class ObservableValue extends Observable {
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(Object obj, String value) {
		this.value = value;
		setChanged();
		notifyObservers(obj);
	}
}
