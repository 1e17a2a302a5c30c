/*
 * Runs UpLoadH5FileService.uploadFile off the main thread without showing a notification. An
 * exception is logged and stops the service.
 */
package com.welmerex.upload;

import com.welmerex.gaea.client.util.FileLog;

class H5UploadWorker extends Thread {
	final UpLoadH5FileService service;

	H5UploadWorker(UpLoadH5FileService uploadH5FileService) {
		service = uploadH5FileService;
	}

	@Override
	public void run() {
		try {
			service.uploadFile();
		} catch (Exception e) {
			FileLog.writeUploadH5Log("上传数据异常=" + e.getMessage());
			service.stopSelf();
		}
	}
}
