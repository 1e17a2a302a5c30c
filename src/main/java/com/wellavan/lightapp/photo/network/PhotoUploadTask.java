/*
 * Performs one request on its own thread and reports the outcome to a Handler. run makes a first
 * attempt without host resolution and, if the response is null or disabled, a second attempt that
 * resolves the host only when the first attempt set flag.
 */
package com.wellavan.lightapp.photo.network;

import android.os.Handler;
import android.os.Message;

/**
 * Transaction process detail:
 * 
 * main Thread : send request in a WorkThread--> handle response or
 * exception--> sendResult(postResult)--> UiThread: handleMessage
 * 
 */
public class PhotoUploadTask extends Thread {

	private Handler handler;
	private UploadRequest request;
	private UploadResponse response;

	public PhotoUploadTask(Handler handler, UploadRequest request) {
		this.handler = handler;
		this.request = request;
	}

	/**
	 * what carries the request code and obj the response, which may be disabled; arg1 is 2001 for
	 * success and 2002 for failure. Nothing is sent when no Handler was given.
	 */
	private void sendResult(boolean postSuccess) {
		Message message = new Message();
		message.what = request.getCode();
		message.obj = response;
		if (postSuccess) {
			message.arg1 = 2001;
		} else {
			message.arg1 = 2002;
		}
		if (handler != null){
			handler.sendMessage(message);
		}
	}

	@Override
	public void run(){
		try {
			response = PhotoUploadApi.sendRequest(request, false);
			if (response == null || !response.isEnabled()) {
				response = PhotoUploadApi.sendRequest(request,
						(response == null ? false : response.flag));
				if (response == null || !response.isEnabled()) {
					sendResult(false);
				} else {
					sendResult(true);
				}
			} else {
				sendResult(true);
			}
		} catch (Exception e) {
			sendResult(false);
		}
	}
}
