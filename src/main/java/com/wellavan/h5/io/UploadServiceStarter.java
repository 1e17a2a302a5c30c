/*
 * Runnable that starts UpLoadH5FileService through the plugin's activity, using the generic RUN
 * action on an intent that setClass makes explicit by naming the service class.
 */
package com.wellavan.h5.io;

import android.content.Intent;

import com.welmerex.upload.UpLoadH5FileService;

class UploadServiceStarter implements Runnable{
	final WqUploadFile uploadPlugin;
	
	
	UploadServiceStarter(WqUploadFile uploadPlugin){
		this.uploadPlugin = uploadPlugin;
	}
	
	@Override
	public void run() {
		Intent service = new Intent("android.intent.action.RUN");
		service.setClass(uploadPlugin.activity,
				UpLoadH5FileService.class);
		uploadPlugin.activity.startService(service);
	}
	
	
}
