/*
 * Applies a finished thumbnail to a grid cell only if the cell's thumbnail view still carries the
 * media ID it was requested for, since a recycled cell may have been rebound. Null drawables are
 * ignored.
 */
package com.wellavan.lightapp.im.gallery.adapter;

import android.graphics.drawable.Drawable;

class GridImageCallback implements GridAdapter.ImageCallback {
	  final GridAdapter adapter;
	  final GridAdapter.ViewHolder holder;
	  final String tag;
	  
	 GridImageCallback(GridAdapter adapter, GridAdapter.ViewHolder holder, String tag) {
		this.adapter = adapter;
		this.holder = holder;
		this.tag = tag;
	}

	public void onImageLoaded(Drawable drawable, String tag) {
		if(this.holder.thumbnail.getTag() != null && this.holder.thumbnail.getTag().equals(this.tag)) {
	        if(drawable != null) {
	            this.holder.thumbnail.setImageDrawable(drawable);
	        }
		}
	}
}
