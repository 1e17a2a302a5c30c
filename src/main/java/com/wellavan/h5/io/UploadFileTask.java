/*
 * Starts UpLoadH5FileService with a RUN action intent; WqUploadFile has already queued the files
 * through UploadTaskSubmitter before it submits this task.
 */
package com.wellavan.h5.io;

import android.content.Intent;

import com.welmerex.upload.UpLoadH5FileService;

class UploadFileTask implements Runnable {
	final WqUploadFile plugin;
    UploadFileTask(WqUploadFile plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
    	Intent mIntent = new Intent("android.intent.action.RUN");
    	mIntent.setClass(plugin.activity, UpLoadH5FileService.class);
    	plugin.activity.startService(mIntent);
    }
}
