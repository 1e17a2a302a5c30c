/*
 * Runs one order request on a background thread and posts the outcome to a Handler. run sends once
 * without host swapping. Unless the request is a save, it then tries once more, with host swapping
 * turned on only when the first response set flag (a timeout or unknown host). sendResult wraps
 * the final response in a Message whose what is the request code and whose arg1 is 2001 on success
 * or 2002 on failure.
 */
package com.wellavan.lightapp.syorder.net;

import android.os.Handler;
import android.os.Message;

public class OrderRequestTask extends Thread {

    private Handler handler;

    private OrderRequest request;

    private OrderResponse response;

    public OrderRequestTask(Handler handler, OrderRequest request) {
        super();
        this.handler = handler;
        this.request = request;
    }

    private void sendResult(boolean isOK) {
        Message msg = new Message();
        msg.what = request.getCode();
        msg.obj = response;
        if (isOK) {
            msg.arg1 = 2001;
        } else {
            msg.arg1 = 2002;
        }

        // With a null handler the result is dropped without notice.
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void run() {
        try {
            boolean flag = false;
            response = OrderApi.send(request, flag);
            if (response != null && response.isEnabled()) {
                sendResult(true);
            } else {
                // A save is sent at most once; every other request gets exactly one retry after a
                // failure.
                if (request.getCode() == OrderRequest.SAVE_ORDER) {
                    sendResult(false);
                } else {
                    if (response != null) {
                        flag = response.flag;
                    }
                    response = OrderApi.send(request, flag);
                    if (response != null && response.isEnabled()) {
                        sendResult(true);
                    } else {
                        sendResult(false);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in run still produces a failure message, carrying whatever response
            // was last assigned.
            sendResult(false);
        }
    }
}
