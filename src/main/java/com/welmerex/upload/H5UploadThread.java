/*
 * Background thread that shows the H5 upload notification and then runs uploadFile. Any exception
 * is written to the H5 upload log and stops the service.
 */
package com.welmerex.upload;

import com.welmerex.gaea.client.util.FileLog;

class H5UploadThread extends Thread {
	final UpLoadH5FileService service;

	H5UploadThread(UpLoadH5FileService upLoadService) {
		service = upLoadService;
	}

	@Override
	public void run() {
		try {
			service.showNotification();
			service.uploadFile();
		} catch (Exception e) {
			FileLog.writeUploadH5Log("上传数据异常=" + e.getMessage());
			service.stopSelf();
		}
	}
}
