/*
 * Runs one StoreRequest off the main thread and reports the outcome to a Handler. The Message
 * carries the request code in what, the response in obj, and 2001 for success or 2002 for failure
 * in arg1. A failed first attempt is retried once, except for code 1008. The retry uses the
 * resolved-address path only when the first failure set flag.
 */
package com.wellavan.lightapp.store.upload;

import android.os.Handler;
import android.os.Message;

public class StoreReportThread extends Thread {

	private Handler handler;
	private StoreRequest request;
	private StoreResponse response;

	public StoreReportThread(Handler handler, StoreRequest request) {
		this.handler = handler;
		this.request = request;
	}

	/**
	 * The message is dropped when no handler was given.
	 */
	private void notifyResult(boolean isSuccess) {
		Message msg = new Message();
		msg.what = request.getCode();
		msg.obj = response;
		if (isSuccess) {
			// 成功更新
			msg.arg1 = 2001;
		} else {
			// 失败 更新
			msg.arg1 = 2002;
		}
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void run() {
		try {
			boolean primaryReady = false;
			boolean backupReady = false;
				// 先用主地址 发送请求
				response = StoreReportHelper.sendRequest(request, false);
					primaryReady = response != null && response.isEnabled();
				if (primaryReady) {
					notifyResult(true);
				} else {
					// Code 1008 is not retried, so a failed save is reported after a single
					// attempt.
					if(request.getCode()==1008){
						notifyResult(false);
					}else{
				// 结果错误或者连接异常
					boolean isTimeout = false;
					if (response != null) {
						// sendRequest sets flag only for timeout and unknown-host errors.
						isTimeout = response.flag;
					}
					response = StoreReportHelper.sendRequest(request, isTimeout);

					backupReady = response != null && response.isEnabled();
					if (backupReady) {
						notifyResult(true);
					} else {
						notifyResult(false);
					}
					}
				}

		} catch (Exception e) {
			// Any exception becomes a failure message carrying whatever response was last
			// assigned, possibly null.
			notifyResult(false);
		}
	}
}
