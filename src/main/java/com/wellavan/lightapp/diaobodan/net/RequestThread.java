/*
 * Runs one allocation request on a background thread and reports the outcome to a Handler. run
 * calls RequestExecutor.execute and retries once if the result is missing or not enabled. It then
 * posts a single message built by notifyResult.
 */
package com.wellavan.lightapp.diaobodan.net;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.diaobodan.MessageID;

public class RequestThread extends Thread {
    /**
     * Holds the latest attempt's response, which notifyResult puts into the message.
     */
    private AllocationResponse result;
    private Handler handler;
    private AllocationRequest request;

    public RequestThread(Handler handler, AllocationRequest request) {
        this.handler = handler;
        this.request = request;
    }

    /**
     * what carries the request code, obj the response (possibly null), and arg1 is
     * MessageID.SUCCESS on success or MessageID.FAILURE on failure.
     */
    private void notifyResult(boolean isSucessful) {
        Message msg = new Message();
        msg.what = request.getCode();
        msg.obj = result;
        if (isSucessful) {
            msg.arg1 = MessageID.SUCCESS;
        } else {
            msg.arg1 = MessageID.FAILURE;
        }
        // With no handler, the result is dropped without notice.
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void run() {
        try {
            result = RequestExecutor.execute(request, false);
            if (result == null || !result.isEnabled()) {
                // 失败后重试一次，网络异常时改用解析出的地址
                result = RequestExecutor.execute(request, result == null ? false : result.flag);
                if (result == null || !result.isEnabled()) {
                    notifyResult(false);
                } else {
                    notifyResult(true);
                }
            } else {
                notifyResult(true);
            }
        } catch (Exception e) {
            notifyResult(false);
        }
    }
}
