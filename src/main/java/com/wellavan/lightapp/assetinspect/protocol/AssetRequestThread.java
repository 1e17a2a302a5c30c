/*
 * Runs an asset request off the UI thread and reports the outcome to a Handler. The message's what
 * is the request code, obj is the last response (possibly null), and arg1 is 2001 on success or
 * 2002 on failure.
 */
package com.wellavan.lightapp.assetinspect.protocol;

import android.os.Handler;
import android.os.Message;

public class AssetRequestThread extends Thread
{
    private Handler handler;
    private AssetRequest request;

    private AssetResponse response;
    public AssetRequestThread(Handler handler, AssetRequest request)
    {
        this.handler = handler;
        this.request = request;
    }

    private void notifyResult(boolean result){
        Message msg = new Message();
        msg.what = request.getCode();
        msg.obj = response;
        if (result)
        {
            msg.arg1 = 2001;
        }
        else
        {
            msg.arg1 = 2002;
        }
        // With no handler the result is dropped silently.
        if (handler != null){
            handler.sendMessage(msg);
        }
    }

    @Override
    public void run()
    {
        try {
            response = AssetApi.requestAssets(request, false);
            if (response != null && response.isEnabled())
            {
                notifyResult(true);
                return;
            }

            // The second attempt goes through the resolved-IP path only when the first response
            // set flag (timeout or unknown host). Otherwise it repeats the plain request once.
            response = AssetApi.requestAssets(request, (response!=null && response.flag)?true:false);
            if (response != null && response.isEnabled())
            {
                notifyResult(true);
                return;
            }

            notifyResult(false);
        } catch (Exception e) {
            notifyResult(false);
        }
    }
}
