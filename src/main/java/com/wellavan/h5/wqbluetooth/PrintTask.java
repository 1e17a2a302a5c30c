/*
 * On a worker thread, registers the print plugin with ResultEventCenter and then switches to the
 * UI thread to open the preview. Because of this order, the plugin is already listening when the
 * preview appears.
 */
package com.wellavan.h5.wqbluetooth;

import com.wellavan.lightapp.view.event.ResultEventCenter;

class PrintTask implements Runnable{
    final WqBluetoothPrint print;

    PrintTask(WqBluetoothPrint print){
        this.print = print;
    }

    @Override
    public void run() {
        ResultEventCenter.getInstance().addObserver(print);
        print.activity.runOnUiThread(new PrintPreviewTask(this));
    }
}
