/*
 * Runs a request off the calling thread. It tries once directly and, if that gives no enabled
 * response, once more, through the resolved address when the first try failed on a timeout or
 * unknown host. The handler receives a Message with what set to the request code, obj set to the
 * response, and arg1 set to 2001 for success or 2002 for failure. Nothing is sent when handler is
 * null.
 */
package com.wellavan.lightapp.dms.huidanqueren.request;

import android.os.Handler;
import android.os.Message;

public class RequestThread extends Thread {

	private Handler handler;
	private ReceiptConfirmRequest request;
	private ReceiptConfirmResponse response;

	public RequestThread(Handler handler, ReceiptConfirmRequest request) {
		this.handler = handler;
		this.request = request;
	}

	private void notifyResult(boolean flag) {
		Message msg = new Message();
		msg.what = request.getCode();
		msg.obj = response;
		if (flag) {
			msg.arg1 = 2001;
		} else {
			msg.arg1 = 2002;
		}
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void run() {
		try {
			response = RequestSender.sendRequest(request, false);
			if (response == null || !response.isEnabled()) {
				boolean testwz = false;
				if(response != null){
					testwz = response.flag;
				}
				response = RequestSender.sendRequest(request, testwz);
			}
			if (response == null || !response.isEnabled()) {
				notifyResult(false);
			} else {
				notifyResult(true);
			}
		} catch (Exception e) {
			notifyResult(false);
		}
	}

}
