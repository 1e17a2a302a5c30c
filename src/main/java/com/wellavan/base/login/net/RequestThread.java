/*
 * Runs one request off the calling thread and reports back through a Handler. run calls
 * RequestExecutor.execute up to twice: a null or disabled first result is retried, with that
 * result's useBackup flag choosing the route, except for codes 19 and 10. notifyResult sends a
 * Message whose what is the request code, obj the response and arg1 2001 on success or 2002 on
 * failure.
 */
package com.wellavan.base.login.net;

import android.os.Handler;
import android.os.Message;

import com.wellavan.base.login.util.LoginUtils;

public class RequestThread extends Thread {

    private Handler handler;
    private LoginRequest request;
    private LoginResponse response;

    public RequestThread(Handler handler, LoginRequest info) {
        this.handler = handler;
        this.request = info;
    }

    private void notifyResult(boolean result) {
        Message msg = new Message();
        msg.what = request.getCode();
        msg.obj = response;
        if (result) {
            msg.arg1 = 2001;
        } else {
            msg.arg1 = 2002;
            // On failure the screen-facing error fields are filled from errorCode; a null
            // response, as when the first execute throws, skips this.
            if (response != null) {
                response.error = response.errorCode;
                response.errorMessage = LoginUtils.getNetworkErrorMessage(response.errorCode);
                response.errorMsg = response.errorMessage;
            }
        }
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void run() {
        try {
            response = RequestExecutor.execute(request, false);
            if (response != null && response.isEnabled()) {
                // 请求正确执行并得到正确的数据
                notifyResult(true);
            } else if (request.getCode() == 19
                    || request.getCode() == 10) {
                // 这两类请求只请求一次，不切换备用服务器
                notifyResult(false);
            } else {
                // 如果需要切换到备用服务器，再请求一次
                response = RequestExecutor.execute(request, response!=null?response.useBackup:false );
                if (response != null && response.isEnabled()) {
                    notifyResult(true);
                } else {
                    notifyResult(false);
                }
            }
        } catch (Exception e) {
            // If the second execute throws, response still holds the first attempt's result, and
            // that result is what gets reported.
            notifyResult(false);
        }

    }

}
