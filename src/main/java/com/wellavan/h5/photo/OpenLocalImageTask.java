/*
 * Runnable that hands the clip plugin's activity to ImageCutUtils.openLocalImage, queued from
 * PhotoClipListener.pickFromAlbum.
 */
package com.wellavan.h5.photo;

import org.apache.cordova.util.ImageCutUtils;

class OpenLocalImageTask implements Runnable {
	final PhotoClipListener listener;

	OpenLocalImageTask(PhotoClipListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		ImageCutUtils.openLocalImage(listener.clip.activity);
	}
}
