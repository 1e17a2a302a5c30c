/*
 * Runs one delivery request off the calling thread and tries it at most twice. It reports the last
 * response to the Handler as a Message whose what is the request code, whose obj is the response,
 * and whose arg1 is 2001 on success or 2002 on failure.
 */
package com.wellavan.lightapp.fahuo.net;

import android.os.Handler;
import android.os.Message;

public class DeliveryThread extends Thread {

	private Handler handler = null;
	private DeliveryRequest request;
	private DeliveryResponse response;

	public DeliveryThread(Handler handler, DeliveryRequest request) {
		this.handler = handler;
		this.request = request;
	}

	private void postResult(boolean isSuccess) {
		Message msg = new Message();
		msg.what = request.getCode();
		msg.obj = response;
		if (isSuccess) {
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
			response = DeliveryApi.send(request, false);
			if(response != null && response.isEnabled()) {// 发送第1次成功
				this.postResult(true);
			} else {// 第1次发送不成功
				boolean flag = false;
				// The retry resolves the host itself when the first response's flag is set, which
				// send does after a timeout or an unknown host; a null response counts as no flag.
				if(response != null) {
					flag = response.flag;
				}
				response = DeliveryApi.send(request, flag);
				if(response != null && response.isEnabled()) {// 发送第2次成功
					this.postResult(true);
				} else {// 第2次发送不成功
					this.postResult(false);
				}
			}
		} catch (Exception e) {
			this.postResult(false);
		}
	}
}
