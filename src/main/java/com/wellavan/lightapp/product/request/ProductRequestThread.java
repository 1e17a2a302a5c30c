/*
 * Runs one product request off the calling thread and posts the result to a Handler. run tries
 * once without DNS resolution and retries once on failure, resolving the host only if the first
 * response set flag. The Message carries the request code as what, the response as obj, and 2001
 * or 2002 in arg1.
 */
package com.wellavan.lightapp.product.request;

import android.os.Handler;
import android.os.Message;

/**
 * 执行
 */
public class ProductRequestThread extends Thread {
	private Handler handler;
	private ProductRequest request;
	private ProductResponse response;
	
	public ProductRequestThread(Handler handler, ProductRequest request){
		this.handler = handler;
		this.request = request;
	}
	
	/**
	 * 通知主线程
	 */
	private void notifyResult(boolean success){
		Message msg = new Message();
		msg.what = request.getCode();
		msg.obj = response;
		if(success) msg.arg1 = 2001;
		else msg.arg1 = 2002;
		
		// With a null handler the result is dropped without notice.
		if(null != handler) handler.sendMessage(msg);
	}
	
	
	@Override
	public void run() {
		try {
			response = ProductRequestHelper.sendRequest(request, false);
			if(response!= null && response.isEnabled()){
				notifyResult(true);
			}else{
				response = ProductRequestHelper.sendRequest(request,
						response != null ? response.flag : false);
				if(response!= null && response.isEnabled()){
					notifyResult(true);
				}else{
					notifyResult(false);
				}
			}
		} catch (Exception e) {
			// Any exception escaping sendRequest also ends in a failure message, with whatever
			// response was last stored.
			notifyResult(false);
		}
	}
}
