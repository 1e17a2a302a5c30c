/*
 * Sends one sales request on its own thread, retries it once unless it is a save, and reports the
 * final response to a Handler as a Message.
 */
package com.wellavan.lightapp.sales.request;

import android.os.Handler;
import android.os.Message;

public class SalesThread extends Thread {

    private Handler handler;
    private SalesRequest request = null;
    private SalesResponse response = null;

    public SalesThread(Handler handler, SalesRequest request) {
        this.handler = handler;
        this.request = request;
    }

    /**
     * Posts the response with what set to the request code and arg1 set to 2001 on success or 2002
     * on failure; with no handler the result is dropped.
     */
    private void postResult(boolean successful) {
        Message message = new Message();
        message.what = request.getCode();
        message.obj = response;
        if (successful) {
            message.arg1 = 2001;
        } else {
            message.arg1 = 2002;
        }

        if (handler != null)
            handler.sendMessage(message);
    }

    @Override
    public void run() {
        try {
            response = SalesApi.send(request, false);
            int diffTryTimes = 0;
            if (response == null || !response.isEnabled()){
                if (1008 == request.getCode()){
                    diffTryTimes = 1;// a failed save is not retried; other requests are sent once more
                }

                if (diffTryTimes == 1){
                    postResult(false);
                    return;
                }
                // The retry swaps the host only when the first response set flag, after a timeout
                // or unknown host; for example a list request that timed out is resent with
                // tryswapHost true.
                response = SalesApi.send(request, response == null ? false : response.flag);
                if(response != null && response.isEnabled()) {
                    postResult(true);
                } else {
                    postResult(false);
                }
            } else {
                postResult(true);
            }
        } catch (Exception e) {
            // Any exception reports failure, carrying whatever response was assigned last.
            postResult(false);
        }

    }
}
