/*
 * Holds one string value and notifies registered observers each time setValue stores a value.
 */
package com.wellavan.lightapp.sku.model;

import java.util.Observable;

public class ValueObservable extends Observable {
    private String value;

    public ValueObservable() {
    }


    public String getValue() {
        return value;
    }

    public void setValue(Object msg, String value) {
        this.value = value;
        // Without setChanged, notifyObservers sends nothing; observers receive msg, not the new
        // value.
        setChanged();
        notifyObservers(msg);
    }
}
