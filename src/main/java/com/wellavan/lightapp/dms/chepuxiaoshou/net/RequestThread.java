/*
 * Runs one request off the main thread and posts the outcome to a Handler. The Message carries the
 * request code as what, the result as obj, and 2001 for success or 2002 for failure as arg1. A
 * failed first try gets one more attempt, taking the IP route when the first failure set flag.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou.net;

import android.os.Handler;
import android.os.Message;

public class RequestThread extends Thread
{
    private Handler handler;
    private CommandRequest request;
    private CommandResult result;

    public RequestThread(Handler handler, CommandRequest request)
    {
        this.handler = handler;
        this.request = request;
    }

    private void sendResult(boolean state)
    {
        Message message = new Message();
        message.what = request.getCode();
        message.obj = result;
        if(state)
        {
            message.arg1 = 2001;
        }
        else
        {
            message.arg1 = 2002;
        }
        // With a null handler, the outcome is dropped silently.
        if(handler != null)
        {
            handler.sendMessage(message);
        }
    }

    @Override
    public void run()
    {
        try
        {
            result = RequestApi.sendRequest(request, false);
            if(result != null && result.isEnabled()) // 存在结果
            {
                sendResult(true);
            }
            else
            {
                // 1008 失败时不重试
                if(request.getCode() == 1008)
                {
                    sendResult(false);
                    return;
                }
                // For example, a timeout on the first try sets flag, so this second call goes
                // through the resolved IP.
                result = RequestApi.sendRequest(request, result != null ? result.flag : false);
                if(result != null && result.isEnabled()) // 存在结果
                {
                    sendResult(true);
                }
                else
                {
                    sendResult(false);
                }
            }
        }
        catch(Exception e)
        {
            sendResult(false);
        }
    }
}
