/*
 * Handles the map sketch query result on the main thread. Message 33 carries a MapSketchResponse
 * whose customers are drawn only when its code is "1", and the progress dialog is closed either
 * way. Other message codes are ignored.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.kehu.net.response.MapSketchResponse;

class MapSketchHandler extends Handler {
    final CustomerMapSketchActivity activity;

    MapSketchHandler(CustomerMapSketchActivity customerMapSketchActivity) {
        this.activity = customerMapSketchActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 33:
                MapSketchResponse mapSketchResponse = (MapSketchResponse) message.obj;
                if ("1".equals(mapSketchResponse.code)) {
                    this.activity.showCustomers(mapSketchResponse.customers);
                }
                this.activity.dismissProgressDialog();
                return;
            default:
                return;
        }
    }
}
