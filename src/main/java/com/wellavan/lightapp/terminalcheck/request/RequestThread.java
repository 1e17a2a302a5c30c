/*
 * Runs one Command off the main thread and posts the result to a Handler. It executes once and
 * retries once if the first response is null or disabled. It then sends a Message whose what is
 * the command's code, whose obj is the response, and whose arg1 is 2001 for success or 2002 for
 * failure.
 */
package com.wellavan.lightapp.terminalcheck.request;

import android.os.Handler;
import android.os.Message;

/**
 * 请求线程.
 * 
 */
public class RequestThread extends Thread {

    // 终端检核相关请求相关Response对象响应控制类。
    private TerminalCheckResponse response;
    // 终端检核相关请求HTTP请求对象。
    private Command command;
    // 终端检核相关请求消息处理Handler。
    private Handler handler;

    /**
     * 终端检核相关请求线程构造函数。
     */
    public RequestThread(Handler handler, Command command) {
        this.handler = handler;
        this.command = command;
    }

    /**
     * 发送消息给Handler.
     * 
     * @param success 请求是否成功
     */
    private void notifyResult(boolean success) {
        Message message = new Message();
        message.what = command.getCode();
        message.obj = response;
        if (success) {
            message.arg1 = 2001;
        } else {
            message.arg1 = 2002;
        }
        // With no handler the result is dropped without any message.
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        // 首次失败后重试一次，网络异常时按解析出的IP重试
        try {
            response = RequestDispatcher.execute(command, false);
            if (response == null || !response.isEnabled()) {
                // The retry resolves the host to an IP only when the first attempt failed with a
                // timeout or an unknown host.
                response = RequestDispatcher.execute(command,
                        response != null ? response.networkError : false);
                if (response != null && response.isEnabled()) {
                    this.notifyResult(true);
                } else {
                    this.notifyResult(false);
                }
            } else {
                this.notifyResult(true);
            }
        } catch (Exception e) {
            // After an exception, message.obj still carries whatever response was last set, which
            // may be null.
            this.notifyResult(false);
        }
    }
}
