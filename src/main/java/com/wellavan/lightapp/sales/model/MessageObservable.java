/*
 * Holds the latest message text and notifies registered observers when it changes.
 */
package com.wellavan.lightapp.sales.model;

import java.util.Observable;

/**
 * 消息被观察者对象，用来通知观察者
 *
 */
public class MessageObservable extends Observable {

    private String message;

    public String getMessage() {
        return message;
    }

    public void updateMessage(Object obj, String message) {
        this.message = message;
        // Without setChanged, notifyObservers would not call observers; they receive obj and read
        // the text via getMessage.
        setChanged();
        notifyObservers(obj);
    }
}
