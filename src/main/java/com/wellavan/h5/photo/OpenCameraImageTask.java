/*
 * Runnable that hands the clip plugin's activity to ImageCutUtils.openCameraImage, queued from
 * PhotoClipListener.takePhoto.
 */
package com.wellavan.h5.photo;

import org.apache.cordova.util.ImageCutUtils;

class OpenCameraImageTask implements Runnable {
	final PhotoClipListener listener;

	OpenCameraImageTask(PhotoClipListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		ImageCutUtils.openCameraImage(listener.clip.activity);
	}
}
