/*
 * Runs one push request on its own thread, retries once on failure, and reports the outcome to a
 * Handler. The message carries the request code in what, the last response in obj, and 2001 or
 * 2002 in arg1.
 */
package com.wellavan.lightapp.xgpush.request;

import android.os.Handler;
import android.os.Message;

/**
 * 信鸽消息发送任务线程
 */
public class SendTask extends Thread {

	private Handler handler;
	
	private PushRequest request;
	private PushResponse response;
	
	
	
	public SendTask(Handler handler,PushRequest request) {
		super();
		this.handler = handler;
		this.request = request;
	}
	
	/**
	 * 通知发送结果
	 * @param res true:发送成功  false:发送失败
	 */
	private void sendResult(boolean res){
		Message msg = new Message();
		// A failure message still carries the response, which may be null, so the receiver can
		// read its error code.
		msg.what = request.getCode();
		msg.obj = response;
		if(res) {
			msg.arg1 = 2001;
		}
		else {
			msg.arg1 = 2002;
		}
		
		if(null != handler) {
			handler.sendMessage(msg);
		}
	}
	

	
	@Override
	public void run() {
		try {
			// 请求服务器
			response = PushHelper.sendRequest(request, false);
			// The first attempt never uses a resolved address. The retry uses one only when the
			// first attempt failed with a timeout or an unknown host.
			if (response == null || !response.isEnabled()) {
				boolean netWorkerror = false;
				if(response != null &&response.networkError){
					netWorkerror = true;
				}
				// 重试一次，网络异常时改用解析出的地址
				response = PushHelper.sendRequest(request,
						netWorkerror);
				if (response == null || !response.isEnabled()) {
					// 重试无效，抛出发送失败
					sendResult(false);
					return;
				}
			}
			
			// 发送成功
			sendResult(true);
			
		} catch (Exception e) {
			// 抛出发送失败
			sendResult(false);
		}
	}
}
