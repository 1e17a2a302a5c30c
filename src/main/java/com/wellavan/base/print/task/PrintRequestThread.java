/*
 * Runs one print request on its own thread and posts the outcome to a Handler. run sends the
 * request once. If the response is missing or disabled, it sends it a second time, using the
 * resolved host address only when the first attempt set networkError.
 */
package com.wellavan.base.print.task;

import android.os.Handler;
import android.os.Message;

/**
 * 打印模板请求
 *
 */
public class PrintRequestThread extends Thread {
    private Handler handler;
    private PrintRequest request;
    private PrintResponse result;

    public PrintRequestThread(Handler handler, final PrintRequest request) {
        this.handler = handler;
        this.request = request;
    }

    private void notifyResult(boolean success) {
        final Message message = new Message();
        // what carries the request code, and arg1 is 2001 on success or 2002 on failure. obj holds
        // the last response, which may be null or disabled.
        message.what = request.getCode();
        message.obj = result;
        if (success) {
            message.arg1 = 2001;
        } else {
            message.arg1 = 2002;
        }
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    @Override
    public void run() {
        try {
            result = PrintRequestExecutor.sendRequest(request, false);
            if (result != null && result.isEnabled()) {
                notifyResult(true);
            } else {
                // 网络异常时改用解析出的地址重试一次
                result = PrintRequestExecutor.sendRequest(request, result != null ? result.networkError : false);
                if (result != null && result.isEnabled()) {
                    notifyResult(true);
                } else {
                    notifyResult(false);
                }
            }
        } catch (Exception e) {
            notifyResult(false);
        }
    }
}
