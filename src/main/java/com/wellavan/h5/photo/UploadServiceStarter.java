/*
 * Runnable that starts UpLoadService from the activity held by its WqStartUpload.
 */
package com.wellavan.h5.photo;

import android.content.Intent;

import com.welmerex.upload.UpLoadService;

class UploadServiceStarter implements Runnable {

	final WqStartUpload upload;
	
	UploadServiceStarter(WqStartUpload wqStartUpload ) {
		this.upload = wqStartUpload;
	}

	@Override
	public void run() {
		Intent in = new Intent("android.intent.action.RUN");
		// setClass makes the intent explicit, so the action string does not choose the service.
		in.setClass(upload.activity, UpLoadService.class);
		upload.activity.startService(in);
	}
}
