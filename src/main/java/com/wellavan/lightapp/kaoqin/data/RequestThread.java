/*
 * Runs one attendance request off the calling thread and retries it once on failure. It then posts
 * a Message to the Handler whose what is the request code, whose obj is the last response, and
 * whose arg1 is 2001 for success or 2002 for failure.
 */
package com.wellavan.lightapp.kaoqin.data;

import android.os.Handler;
import android.os.Message;

public class RequestThread extends Thread{
	private BaseResponse response;
	private Handler handler;
	private BaseRequest request;
	
	public RequestThread(Handler handler, BaseRequest request){
		this.handler = handler;
		this.request = request;
	}
	
	private void notifyResult(boolean success){
		Message message = new Message();
		message.what = request.getCode();
		message.obj = response;
		if(success){
			message.arg1 = 2001;
		}else{
			message.arg1 = 2002;
		}
		
		// With no handler the result is dropped.
		if(handler != null){
			handler.sendMessage(message);
		}
	}
	
	@Override
	public void run(){
		try{
			response = AttendanceApi.execute(request, false);
			
			if(response != null && response.isEnabled()){
				notifyResult(true);
			}else{				
				// 失败后重试一次，网络错误时改用解析出的IP访问
				response = AttendanceApi.execute(request, response != null ? response.networkError : false);
				
				if(response != null && response.isEnabled()){
					notifyResult(true);
				}else{
					notifyResult(false);
				}
			}
		}catch(Exception e){
			// Any exception from execute is also reported as a failure.
			notifyResult(false);
		}
	}
}
