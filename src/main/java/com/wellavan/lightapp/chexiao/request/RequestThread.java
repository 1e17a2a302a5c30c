/*
 * Runs one request off the calling thread and retries once if the first response is missing or not
 * enabled. It posts the final response to the Handler, with what set to the request code and arg1
 * set to 2001 for success or 2002 for failure.
 */
package com.wellavan.lightapp.chexiao.request;

import android.os.Handler;
import android.os.Message;

public class RequestThread extends Thread {

	private Handler handler;
	private ChexiaoRequest request;
	private ChexiaoResponse response;
	
	public RequestThread(Handler handler,ChexiaoRequest request){
		this.handler = handler;
		this.request = request;
	}
	
	private void notifyResult(boolean isSuccess){
		Message msg = new Message();
		msg.what = request.getCode();
		msg.obj = response;
		if(isSuccess){
			msg.arg1 = 2001;
		}else{
			msg.arg1 = 2002;
		}
		if(handler != null){
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public void run() {
		try {
			//不传Host
			response = ChexiaoRequestSender.sendRequest(request,false);
			if(response == null || !response.isEnabled()){
				//传Host
				response = ChexiaoRequestSender.sendRequest(request,response==null?false:response.flag);
				if(response == null || !response.isEnabled()){
					notifyResult(false);
				}else{
					notifyResult(true);
				}
			}else{
				notifyResult(true);
			}
		} catch (Exception e) {
			notifyResult(false);
		}
	}
}
