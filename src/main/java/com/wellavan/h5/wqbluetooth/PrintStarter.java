/*
 * Registers the owner with EventCenter, then hands the preview launch to the owner's activity UI
 * thread.
 */
package com.wellavan.h5.wqbluetooth;

import com.wellavan.lightapp.view.event.EventCenter;

class PrintStarter implements Runnable {
    final WqBluetoothPrint owner;

    PrintStarter(WqBluetoothPrint paramWqBluetoothPrint) {
        this.owner = paramWqBluetoothPrint;
    }

    @Override
    public void run() {
        //set Observer for callbackContext
        EventCenter.getInstance().addObserver(this.owner);
        // runOnUiThread lets run() be called from a background thread.
        this.owner.activity.runOnUiThread(new PreviewStarter(this));
    }
}
