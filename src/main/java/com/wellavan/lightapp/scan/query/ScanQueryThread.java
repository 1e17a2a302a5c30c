/*
 * Runs a scan query off the main thread and posts the response to the given handler. It sets
 * msg.what to the request code so that handlers can switch on it.
 */
package com.wellavan.lightapp.scan.query;

import android.os.Handler;
import android.os.Message;

public class ScanQueryThread extends Thread {
    private BaseResponse response;
    private BaseRequest request;
    private Handler handler;
    
    public ScanQueryThread(Handler handler, BaseRequest request) {
        this.handler = handler;
        this.request = request;
    }
    
    private void sendResult(boolean valid) {
        Message msg = new Message();
        msg.what = request.getCode();
        msg.obj = response;
        if(valid){
            msg.arg1 = 2001;// 数据有效
        } else {
            msg.arg1 = 2002; // 数据无效
        }
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
    
    @Override
    public void run() {
        try {
            response = ScanQueries.query(request, false);
            if (response!=null && response.isEnabled()) {
                sendResult(true);
            } else {
                // One retry is made. It resolves the host directly only when the first attempt
                // failed with a network error, and otherwise it repeats the plain query.
                response = ScanQueries.query(request, response!=null ? response.networkError : false);
                if(response!=null && response.isEnabled()){
                    sendResult(true);
                } else {
                    sendResult(false);
                }
            }
        } catch (Exception e) {
            // An exception still posts a message, so a non-null handler hears back even then.
            sendResult(false);
        }
    };
}
