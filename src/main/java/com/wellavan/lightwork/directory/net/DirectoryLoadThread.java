/*
 * Runs one DirectoryRequest off the UI thread and reports to the handler with what set to the
 * request code, obj set to the response, and arg1 set to 2001 on success or 2002 on failure. A
 * failed first try is retried once. The retry goes through the resolved host address only when the
 * first response flagged a network error.
 */
package com.wellavan.lightwork.directory.net;

import android.os.Handler;
import android.os.Message;

public class DirectoryLoadThread extends Thread {
	private Handler handler;
	private DirectoryResponse result;
    private DirectoryRequest request;
    
    public DirectoryLoadThread(Handler handler, DirectoryRequest infoRequest) {
    	this.handler = handler;
        this.request = infoRequest;
    }
    
    private void sendResult(boolean success) {
        Message msg = new Message();
        msg.what = this.request.getCode();
        msg.obj = this.result;
        if (success) {
            msg.arg1 = 2001; // 成功
        } else {
            msg.arg1 = 2002; // 失败
        }

        if (this.handler != null) {
            this.handler.sendMessage(msg);
        }
    }
    
    @Override
    public void run() {
        try {            
            boolean inProxy = false;
            this.result = DirectoryRequester.sendRequest(this.request, inProxy);

            // A response counts as success only when it is non-null and enabled; any exception
            // inside the try ends in a failure message.
            boolean success = this.result != null && this.result.isEnabled();
            if (success) {
                sendResult(true);
            } else {
                // 失败后重试一次，网络异常时改用解析出的地址访问
                if (this.result != null) {
                    inProxy = this.result.networkError;
                }

                this.result = DirectoryRequester.sendRequest(this.request, inProxy);
                success = this.result != null && this.result.isEnabled();
                if (success) {
                    sendResult(true);
                } else {
                    sendResult(false);
                }
            }
        } catch (Exception e) {
            sendResult(false);
        }
    }
}
