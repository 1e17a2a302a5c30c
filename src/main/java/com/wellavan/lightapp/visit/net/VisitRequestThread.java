/*
 * Runs one VisitRequest off the UI thread through VisitRequests.sendRequest and retries once when
 * the first answer is missing or disabled. It reports to the handler with what set to the request
 * code, obj set to the response, and arg1 set to 2001 for success or 2002 for failure.
 */
package com.wellavan.lightapp.visit.net;

import android.os.Handler;
import android.os.Message;

public class VisitRequestThread extends Thread
{
    private VisitRequest request;

    private VisitResponse response;

    private Handler handler;

    public VisitRequestThread(Handler handler,VisitRequest request)
    {
        this.handler = handler;
        this.request = request;
    }


    private void notifyResult(boolean success)
    {
    	Message msg = new Message();
    	msg.what = request.getCode();
    	msg.obj = response;
    	if(success)
    		msg.arg1 = 2001;
    	else
    		msg.arg1 = 2002;
    	if(handler != null)
    		handler.sendMessage(msg);
    }

    @Override
    public void run()
    {
        try
        {
            response = VisitRequests.sendRequest(request,false);
            if(response == null || !response.isEnabled())
            {
            	// flag is set only after a timeout or an unknown host, so the retry takes the
            	// direct-connection path; otherwise the same request is simply sent again.
            	boolean flag = response == null? false : response.flag;
            	response = VisitRequests.sendRequest(request,flag);
            	if(response == null || !response.isEnabled())
            	{
            		notifyResult(false);
            	}
            	else
            	{
            		notifyResult(true);
            	}
            }
            else
            {
            	notifyResult(true);
            }
        }
        catch (Exception e)
        {
        	notifyResult(false);
        }
    }
}
