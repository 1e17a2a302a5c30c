/*
 * Runs one BlogApi request on its own thread and reports the outcome to a Handler as a Message.
 * The message's what is the command number, obj is the response, and arg1 is 2001 on success or
 * 2002 otherwise. A failed call is retried once, except for commands 5 and 6, and the retry passes
 * along the refreshing flag the first failure set.
 */
package com.wellavan.lightapp.dailyreport.task;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.dailyreport.request.BaseResponse;
import com.wellavan.lightapp.dailyreport.request.BlogRequest;

public class BlogRequestThread extends Thread {
	
	private Handler handler;
	private BlogRequest request;
	private BaseResponse response;
	
	public BlogRequestThread(Handler handler, BlogRequest request) {
		this.handler = handler;
		this.request = request;
	}
	
	@Override
	public void run() {
		try {
			response = BlogApi.sendRequest(request, false);
			if (response!=null && response.getEnabled()) {
				sendResult(true);
			}else if(request.getCmdType() == 5 
					|| request.getCmdType() == 6){//这两种情况不需要重试
				sendResult(false);
			}else{
				///尝试进行host替换，再次发送请求
				response = BlogApi.sendRequest(request, response==null?false:response.refreshing);
				if(response!=null && response.getEnabled()){
					sendResult(true);
				}else{
					sendResult(false);
				}
			}
		}catch (Exception e) {
			sendResult(false);
		}
	}

	private void sendResult(boolean success) {
		Message message = new Message();
		message.what = request.getCmdType();
		message.obj = response;
		if (success)
			message.arg1 = 2001;
		else
			message.arg1 = 2002;
		
		// With no handler, the result is dropped.
		if(handler!=null){
			handler.sendMessage(message);
		}
	}
}
