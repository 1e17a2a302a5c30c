package com.wellavan.lightapp.im.utils;

import java.util.Observable;

/**
 * 全局共享的被观察者: screens that show IM notices (main screen, notice chats, the login QR
 * screen) observe it; whoever stores new notices or closes a screen notifies it with a text such
 * as "updateUnreadMessage" or "closeLoginCaptureActivity".
 */
public class SharedObservableHolder {

	private static final SharedObservable sharedObservable = new SharedObservable();

	public static Observable getSharedObservable() {
		return sharedObservable;
	}

	/**
	 * Every notification reaches the observers: the changed flag is set before each one.
	 */
	static class SharedObservable extends Observable {

		@Override
		public void notifyObservers(Object data) {
			setChanged();
			super.notifyObservers(data);
		}
	}
}
