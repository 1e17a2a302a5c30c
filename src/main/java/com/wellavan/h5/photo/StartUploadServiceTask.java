/*
 * Starts UpLoadService with an explicit intent carrying the generic RUN action, using the upload
 * plugin's activity; it is queued once all upload tasks are added.
 */
package com.wellavan.h5.photo;

import android.content.Intent;

import com.welmerex.upload.UpLoadService;

class StartUploadServiceTask implements Runnable {
	final WqStartUpload uploader;

	StartUploadServiceTask(WqStartUpload uploader) {
		this.uploader = uploader;
	}

	@Override
	public void run() {
		Intent intent = new Intent("android.intent.action.RUN");
		intent.setClass(uploader.activity,
				UpLoadService.class);
		uploader.activity.startService(intent);
	}
}
