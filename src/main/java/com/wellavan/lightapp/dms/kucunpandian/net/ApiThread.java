/*
 * Runs one request on its own thread and reports the outcome to a Handler: what holds the request
 * code, obj the response, and arg1 2001 for success or 2002 for failure. A failed first attempt is
 * retried once, with host resolution when the first response's flag is set.
 */
package com.wellavan.lightapp.dms.kucunpandian.net;

import android.os.Handler;
import android.os.Message;

public class ApiThread extends Thread {

    private Handler handler = null;
    private ApiRequest request = null;
    private ApiResponse response = null;

    public ApiThread(Handler handler, ApiRequest req) {
        this.handler = handler;
        this.request = req;
    }

    private void notifyResult(boolean bSuccess) {
        Message msg = new Message();
        msg.what = request.getCode();
        msg.obj = response;
        if (bSuccess) {
            msg.arg1 = 2001;
        } else {
            msg.arg1 = 2002;
        }

        // With no handler the result is dropped.
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void run() {
        try {
            response = ApiExecutor.execute(request, false);
            if (response != null && response.isEnabled()) {
                notifyResult(true);
                return;
            }
            // Retry once; after a network error the host is resolved to an IP first
            boolean FLAG = false;
            if (response != null) {
                FLAG = response.flag;
            }
            response = ApiExecutor.execute(request, FLAG);
            if (response != null && response.isEnabled()) {
                notifyResult(true);
                return;
            }

            // Reached when both attempts fail; obj is then the last response, which is disabled.
            notifyResult(false);
        } catch (Exception e) {
            notifyResult(false);
        }
    }
}
