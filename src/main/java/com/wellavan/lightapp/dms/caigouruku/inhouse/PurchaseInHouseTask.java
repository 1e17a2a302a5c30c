/*
 * Runs one request on a background thread and posts the outcome to the handler as a Message whose
 * what is the request code, obj the response and arg1 2001 for success or 2002 for failure.
 */
package com.wellavan.lightapp.dms.caigouruku.inhouse;

import android.os.Handler;
import android.os.Message;

/**
 * 采购入库工作线程.
 */
public class PurchaseInHouseTask extends Thread {
	private ApiRequest request;
	private Handler handler;
	private ApiResponse response;
	
	public PurchaseInHouseTask(Handler handler, ApiRequest req) {
		this.handler = handler;
		request = req;
	}
	
	private void notifyResult(boolean result) {
		Message msg = new Message();
		msg.what = request.getCode();
		msg.obj = response;
		if(result){
			msg.arg1 = 2001;
		}else{
			msg.arg1 = 2002;
		}

		if (handler != null) {
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public void run() {
		try {
			response = PurchaseInHouseApi.send(request, false);
			if(response != null && response.isEnabled()){
				notifyResult(true);
			}else{
				// A failed first attempt is sent once more, through the resolved IP only when the
				// first response set flag.
				response = PurchaseInHouseApi.send(request, null != response ? response.flag : false);
				if(response != null && response.isEnabled()){
					notifyResult(true);
				}else{
					notifyResult(false);
				}
			}
		} catch (Exception e) {
			notifyResult(false);
		}
	}
}
