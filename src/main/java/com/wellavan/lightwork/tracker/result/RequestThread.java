/*
 * Runs a request off the caller's thread with at most one retry and posts the outcome to a
 * Handler. The message's what is the request code, obj is the response, and arg1 is 2001 for
 * success or 2002 for failure. The retry passes the first response's flag as canFilter, so only a
 * timeout or unknown host retries through the resolved address.
 */
package com.wellavan.lightwork.tracker.result;

import android.os.Handler;
import android.os.Message;

/** 服务访问和通信的异步线程 */
public class RequestThread extends Thread
{

    private Handler handler;
    private TrackerRequest request;
    private TrackerResponse result;

    /**
     * 构造函数
     * 
     * @param handler 返回结果的线程接受者
     * @param request 请求实例
     */
    public RequestThread(Handler handler, TrackerRequest request)
    {
        this.handler = handler;
        this.request = request;
    }

    private void notifyResult(boolean state)
    {
        Message msg = new Message();
        msg.what = request.getCode();
        msg.obj = result;
        if (state)
            msg.arg1 = 2001;
        else
            msg.arg1 = 2002;

        // With a null handler the result is dropped.
        if (handler != null)
        {
            handler.sendMessage(msg);
        }
    }

    /**
     * 执行 @see Thread#run()
     */
    @Override
    public void run()
    {
        try
        {
            result = RequestExecutor.execute(request, false);

            boolean state = (result != null && result.isEnabled()) ? true : false;
            if (state)
            {
                notifyResult(true);
            }
            else
            {
                boolean flag = false;
                if (result != null)
                    flag = result.flag;

                // 第二次尝试
                result = RequestExecutor.execute(request, flag);
                state = (result != null && result.isEnabled()) ? true : false;
                if (state)
                {
                    notifyResult(true);
                }
                else
                {
                    notifyResult(false);
                }
            }
        }
        catch (Exception ex)
        {
            // An exception sends a failure message carrying whatever result was last stored, which
            // may be null.
            notifyResult(false);
        }
  }

}
