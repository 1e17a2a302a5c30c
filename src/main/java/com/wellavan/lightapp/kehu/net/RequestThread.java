/*
 * Runs one request off the calling thread and posts the result to the handler, with what set to
 * the request type and arg1 set to 2001 on success or 2002 on failure. An unsuccessful or null
 * first result is retried once. The retry uses host-to-IP substitution only when the first failure
 * was a network error. Nothing is posted when handler is null.
 */
package com.wellavan.lightapp.kehu.net;

import android.os.Handler;
import android.os.Message;

public class RequestThread extends Thread {

	private CmRequest request = null;
	private Handler handler = null;
	private CmResponse result = null;

	public RequestThread(Handler handler, CmRequest request) {
		this.handler = handler;
		this.request = request;
	}

	private void notifyResult(boolean success) {
		Message msg = new Message();
		msg.what = request.getType();
		msg.obj = result;
		if (success) {
			msg.arg1 = 2001;
		} else {
			msg.arg1 = 2002;
		}

		if(handler != null){
			handler.sendMessage(msg);
		}
	}

	@Override
	public void run() {
		try {
			result = RequestFactory.executeRequest(request, false, handler);
			
			boolean isTryNetError =  false;
			
			if(result != null){
				if(result.isSuccess()){
					notifyResult(true);
					return;
				}else{
					if(result.networkError)//通信出错需要切换域名再请求一次
						isTryNetError = true;
				}
			}
			
			// This second attempt decides the outcome; its result replaces the first one whether
			// or not it succeeds.
			result = RequestFactory.executeRequest(request, isTryNetError, handler);
			if (result != null && result.isSuccess()) {
				notifyResult(true);
			} else {
				notifyResult(false);
			}
		} catch (Exception e) {
			notifyResult(false);
		}
	}

}
