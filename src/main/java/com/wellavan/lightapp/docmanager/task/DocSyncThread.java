/*
 * Runs a DocRequest off the calling thread and posts the result to a Handler. The message has what
 * set to the request code, obj set to the response, and arg1 set to 2001 on success or 2002 on
 * failure. A failed first attempt is repeated once, and the retry uses the resolved-IP route only
 * when the first response was marked retryable.
 */
package com.wellavan.lightapp.docmanager.task;

import android.os.Handler;
import android.os.Message;

import com.wellavan.base.triallogin.api.TrialStatus;

public class DocSyncThread extends Thread {

	private DocRequest request;
	private TrialStatus response;

	private Handler handler;

	public DocSyncThread(Handler handler, DocRequest request) {
		this.handler = handler;
		this.request = request;
	}

	/**
	 * Nothing is posted when the thread was built with a null handler.
	 */
	private void sendResult(boolean success) {
		Message message = new Message();
		message.what = request.getCode();
		message.obj = response;
		if (success) {
			message.arg1 = 2001;
		} else {
			message.arg1 = 2002;
		}
		if (handler != null) {
			handler.sendMessage(message);
		}
	}

	@Override
	public void run() {
		try {
			response = DocRequestSender.execute(request, false);
			if (response != null && response.isSuccess()) {
				sendResult(true);
			} else {
				boolean reset = (response == null ? false
						: response.retryable);
				response = DocRequestSender.execute(request, reset);
				if (response != null && response.isSuccess()) {
					sendResult(true);
				} else {
					sendResult(false);
				}
			}
		} catch (Exception e) {
			sendResult(false);
		}
	}

}
