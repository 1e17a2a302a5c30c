/*
 * Performs one SKU request off the UI thread and posts the outcome to the given Handler. It sends
 * once without switching host. If the response is null or disabled, it retries once, switching
 * host only when the first response's flag asks for it. The message carries the request code in
 * what, the response in obj, and a success marker in arg1.
 */
package com.wellavan.lightapp.sku.http;

import android.os.Handler;
import android.os.Message;

public class SkuRequestThread extends Thread
{
    private Handler handler;
    private SkuRequest request;
    private SkuResponse response;
    
    public SkuRequestThread(Handler handler, SkuRequest request)
    {
        super();
        this.handler = handler;
        this.request = request;
    }
    
    private void dispatchResult(boolean success)
    {
        Message msg = new Message();
        msg.what = request.getCode();
        msg.obj = response;
        
        if (success)
        {
            // arg1 is 2001 on success and 2002 on failure. Receivers can also check
            // response.isEnabled().
            msg.arg1 = 2001;
        }
        else
        {
            msg.arg1 = 2002;
        }
        // With no handler, the result is dropped silently.
        if (handler != null)
        {
            handler.sendMessage(msg);
        }
    }
    
    @Override
    public void run()
    {
        try
        {
            response = SkuHttpClient.send(request, false);
            if (response == null || !response.isEnabled())
            {
                // retry, switching the host if the first attempt asked for it
                response = SkuHttpClient.send(request, response!=null?response.flag:false);
                if (response == null || !response.isEnabled())
                {
                    dispatchResult(false);
                    return;
                }
            }
            dispatchResult(true);
        }
        catch (Exception e)
        {
            dispatchResult(false);
            return;
        }
    }
}
