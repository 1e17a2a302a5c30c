/*
 * Runs one order request off the calling thread and reports the outcome to a Handler. run calls
 * execute once without host resolution, and on a null or disabled result retries once. The retry
 * uses host resolution only when the first attempt ended in a timeout or unknown host. The
 * message's what is the request code, obj the last response, arg1 2001 on success or 2002 on
 * failure.
 */
package com.wellavan.lightapp.dinghuohui.net;

import android.os.Handler;
import android.os.Message;

/**
 * 订单管理请求封装线程
 *
 */
public class OrderRequestThread extends Thread
{

    private Handler handler;
    private OrderRequest request;
    private OrderResponse response;

    public OrderRequestThread(Handler handler, OrderRequest request)
    {
        this.handler = handler;
        this.request = request;
    }

    @Override
    public void run()
    {
        try {
            response = OrderHttpClient.execute(request, false);

            if (response == null || response.isEnabled() == false) { // 首次请求失败

                response = OrderHttpClient.execute(request,
                        response != null ? response.flag : false);
                if (response != null && response.isEnabled() == true)
                    postResult(true);
                else
                    postResult(false);
            } else
                postResult(true);
        } catch (Exception localException) {
            postResult(false);
        }
    }

    private void postResult(boolean success)
    {
        Message msg = new Message();
        msg.what = request.getCode();
        msg.obj = response;
        if (success)
            msg.arg1 = 2001;
        else
            msg.arg1 = 2002;

        // With no handler the outcome is silently dropped.
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
