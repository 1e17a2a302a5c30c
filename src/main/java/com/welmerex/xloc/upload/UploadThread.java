/*
 * Posts the request's headers and form data to the configured service URL on its own thread and
 * reports the outcome to the handler as one message.
 */
package com.welmerex.xloc.upload;

import android.os.Handler;
import android.os.Message;

import com.welmerex.xloc.config.ConfigManager;
import com.welmerex.xloc.location.XlocLogger;
import com.welmerex.xloc.upload.request.LocationRequest;
import com.welmerex.xloc.upload.request.TaskInfoResponse;
import com.wellavan.compons.http.HttpUtils;

/**
 * 位置数据上传线程，结果发给 handler：what 为 UPLOAD_OK 或 UPLOAD_FAILED，obj 为 TaskInfoResponse(可为空)
 */
public class UploadThread extends Thread {
	public static final int UPLOAD_OK = 1;
	public static final int UPLOAD_FAILED = 0;

	private final Handler handler;
	private final LocationRequest request;

	public UploadThread(Handler handler, LocationRequest request) {
		this.handler = handler;
		this.request = request;
	}

	@Override
	public void run() {
		TaskInfoResponse response = null;
		boolean ok = false;
		try {
			String url = ConfigManager.getServiceUrl();
			// An empty URL skips the request, so response stays null and the handler gets
			// UPLOAD_FAILED with a null obj.
			if (url.length() == 0) {
				XlocLogger.writeLog("上传:服务地址为空");
			} else {
				String body = HttpUtils.postFormWithCookie(url, request.getHeaders(), request.getPostData());
				response = new TaskInfoResponse();
				// response is created before parsing, so a failed check still sends it as obj with
				// UPLOAD_FAILED.
				ok = response.accepts(body) && response.isSuccess();
			}
		} catch (Exception e) {
			XlocLogger.writeLog("上传:异常:" + e.getMessage());
		}
		if (handler != null) {
			Message msg = handler.obtainMessage(ok ? UPLOAD_OK : UPLOAD_FAILED, response);
			handler.sendMessage(msg);
		}
	}
}
