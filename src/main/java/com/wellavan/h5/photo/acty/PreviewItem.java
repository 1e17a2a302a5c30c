/*
 * Serializable record of one preview page: an image path, its image title, message and page title.
 */
package com.wellavan.h5.photo.acty;

import java.io.Serializable;

class PreviewItem implements Serializable {
	
	public String path;
	public String imageTitle;
	public String imageMessage;
    public String pageTitle;
	final CameraPreviewActivity activity;
	
	PreviewItem(CameraPreviewActivity a) {
		activity = a;
	}

}
