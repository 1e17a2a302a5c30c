/*
 * Runs one API call off the calling thread and reports it to a Handler as a Message: what is the
 * request code, obj the response, arg1 2001 on success or 2002 on failure. The response field is
 * shared by run and postResult. With a null handler the result is dropped.
 */
package com.wellavan.lightapp.deptmanager.api;

import android.os.Handler;
import android.os.Message;

public class RequestThread extends Thread {
    	
	private Handler handler;
	private ApiRequest request;
	private ApiResponse response;
	
	public RequestThread(Handler handler, ApiRequest request) {
		this.handler = handler;
		this.request = request;
	}
	
	private void postResult(boolean success) {
		Message message = new Message();
		message.what = request.getCode();
		message.obj = response;
		
		if(success){
			message.arg1 = 2001;
		}else{
			message.arg1 = 2002;
		}
		
		if (handler != null) {
			handler.sendMessage(message);
		}
	}
	
	@Override
	public void run() {
		// A disabled or null first response triggers exactly one retry. It resolves the host only
		// if the first failure was a network error. An exception thrown out of either send is
		// reported as failure.
		try {
			response = ApiDispatcher.sendRequest(request, false);
			if (response != null && response.isEnabled()) {
				postResult(true);
			} else {
				response = ApiDispatcher.sendRequest(request, response == null ? false : response.networkError);
				if (response != null && response.isEnabled()) {
					postResult(true);
				} else {
					postResult(false);
				}
			}
		}catch(Exception e) {
			postResult(false);
		}
	}
}
