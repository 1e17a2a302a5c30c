/*
 * Serializable pair of an image url and optional caption, read from the "photoItems" intent extra
 * by PhotoPreviewActivity.
 */
package com.wellavan.lightapp.view.photopreview;

import java.io.Serializable;

public class PhotoItem implements Serializable{

	private String url;

	private String description;

	public String getDescription() {
		return description;
	}

	public PhotoItem() {
		super();
	}

	public String getUrl() {
		return url;
	}
}
