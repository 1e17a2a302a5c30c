/*
 * Holds one gallery image's media ID and file path, plus selection, visibility and mark flags; it
 * implements Serializable.
 */
package com.wellavan.lightapp.im.gallery.adapter;

import java.io.Serializable;

public class GalleryItem implements Serializable {

	public String mediaId;
	public boolean selected = false;
	public String path;
	public boolean visible = true;
	public boolean marked = false;
	
	public GalleryItem(String mediaId, String path){
		this.mediaId = mediaId;
		this.selected = false;
		this.path = path;
	}
	
}
