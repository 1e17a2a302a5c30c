/*
 * Runs the background form upload on its own thread. It shows the upload notification, then sends
 * the form data, and on any exception it prints and logs the message and stops the service.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.visit.util.UploadLogger;

class FormBgSubmitThread extends Thread {

	final SeniorVisitFormBgSubmitService service;

	FormBgSubmitThread(SeniorVisitFormBgSubmitService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			service.showUploadNotification();
			service.sendFormData();
		} catch (Exception e) {
			e.printStackTrace();
			UploadLogger.log("上传数据异常=" + e.getMessage() + ",主动关闭上传服务");
			service.stopSelf();
		}
	}

}
