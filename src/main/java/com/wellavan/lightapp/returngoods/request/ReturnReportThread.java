/*
 * Runs ReturnReportApi.send off the main thread and posts the outcome to a Handler with what set
 * to the request code, obj to the last response, and arg1 set to 2001 on success or 2002 on
 * failure. A failed first attempt is retried once, through the resolved-IP path only if the failed
 * response carried the flag. Code 1008 gets no retry.
 */
package com.wellavan.lightapp.returngoods.request;

import android.os.Handler;
import android.os.Message;

public class ReturnReportThread extends Thread {

	private Handler handler;
	
	private ReturnRequest request;
	
	private ReturnResponse response;

	public ReturnReportThread(Handler handler, ReturnRequest request) {
		this.handler = handler;
		this.request = request;
	}
	
	private void notifyResult(boolean success) {
		Message msg = new Message();
		msg.what = request.getCode();
		msg.obj = response;
		if (success) msg.arg1 = 2001;
		else msg.arg1 = 2002;
		// With no handler the result is dropped.
		if (handler != null)
			handler.sendMessage(msg);
	}
	
	@Override
	public void run() {
		boolean enableIP = false;
		try {
			response = ReturnReportApi.send(request, enableIP);
			if(response == null || !response.isEnabled()){
				//第一次提交失败
				if (request.getCode() == 1008) {
					notifyResult(false);
				} else {
					if(response != null){
						if(response.flag){
							enableIP = true;
						}
					}
					//重试一次
					response = ReturnReportApi.send(request, enableIP);
					if(response == null || !response.isEnabled()){
						//第二次提交失败
						notifyResult(false);
					}else{
						//第二次提交成功
						notifyResult(true);
					}
				}
				
			}else{
				//第一次提交成功
				notifyResult(true);
			}
		} catch (Exception e) {
			notifyResult(false);
		}
	}
	
}
