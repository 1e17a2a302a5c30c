/*
 * Handles UpLoadService's all-done message: any message shows the image-upload-success toast and
 * stops the service, on the thread whose looper the handler was created with.
 */
package com.welmerex.upload;

import android.os.Handler;
import android.os.Message;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;

class UploadSuccessHandler extends Handler {
	final UpLoadService service;

	UploadSuccessHandler(UpLoadService upLoadService) {
		service = upLoadService;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		CustomToast.showToast(service, service.getString(R.string.img_upload_success));
		service.stopSelf();
	}
}
