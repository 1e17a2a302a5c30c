/*
 * Uploads each task after the first; finishUpload starts it without re-showing the notification.
 * An exception is logged with tag 3 and stops the service.
 */
package com.welmerex.upload;

import com.welmerex.gaea.client.util.FileLog;

class UploadThread extends Thread {
	final UpLoadService service;

	UploadThread(UpLoadService upLoadService) {
		service = upLoadService;
	}

	@Override
	public void run() {
		try {
			service.uploadFile();
		} catch (Exception e) {
			FileLog.writeUploadLog("上传数据异常3=" + e.getMessage());
			service.stopSelf();
		}
	}
}
