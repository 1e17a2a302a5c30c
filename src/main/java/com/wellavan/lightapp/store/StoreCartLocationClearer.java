/*
 * Runnable posted to the UI thread when a location lookup fails. It blanks the visit's address and
 * location so an earlier position is not kept.
 */
package com.wellavan.lightapp.store;

class StoreCartLocationClearer implements Runnable {

    final StoreCartLocationListener listener;

    StoreCartLocationClearer(StoreCartLocationListener listener1) {
        this.listener = listener1;
    }

    @Override
    public void run() {
        listener.activity.visitParams.address = "";
        listener.activity.visitParams.location = "";
    }
}
