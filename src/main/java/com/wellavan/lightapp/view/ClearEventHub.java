package com.wellavan.lightapp.view;

import java.util.Observable;

/**
 * Tells every attached EditTextHasClear to update its clear icon, e.g. after a touch moved the
 * focus from one field to another.
 */
public class ClearEventHub extends Observable {

	private static final ClearEventHub INSTANCE = new ClearEventHub();

	public static ClearEventHub getInstance() {
		return INSTANCE;
	}

	/** 通知所有文本框 */
	public void notifyAllViews() {
		setChanged();
		notifyObservers();
	}
}
