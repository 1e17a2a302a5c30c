/*
 * Runs one order request off the main thread and posts the outcome to a Handler: what is the
 * request code, obj is the response, and arg1 is 2001 for success or 2002 for failure. A failed
 * first send is retried once, except for code 1008.
 */
package com.wellavan.lightapp.order.request;

import android.os.Handler;
import android.os.Message;

public class OrderReportThread extends Thread {
	
	private Handler handler;

	private OrderRequest request;
	private OrderResponse response;
	
	public OrderReportThread(Handler handler,OrderRequest request)
	{
		this.handler=handler;
		this.request=request;
	}
	
	private void postResult(boolean isSuccess) {
		Message msg = new Message(); 
		msg.what = request.getCode();
		msg.obj=response;
		if(isSuccess)
			msg.arg1=2001;
		else
			msg.arg1=2002;
		
		if(handler!=null)
			handler.sendMessage(msg);
	}

	@Override
	public void run() {
		try {
			response = OrderReportClient.send(request, false);
			if (response == null || !response.isEnabled()) {
				if(request.getCode() == 1008) { //创建订单失败时不重试
					postResult(false);
				}
				else {
					// The retry resolves the host to an address only if the first failure was
					// marked retryable.
					response = OrderReportClient.send(request, response != null ? response.retryable : false);
					if (response == null || !response.isEnabled()){
						postResult(false);
					}else{
						postResult(true);
					}
				}
			} else {
				postResult(true);
			}
		}catch(Exception e) {
			postResult(false);
		}
	}

}
