/*
 * Runs on the looper of the thread that created it and passes the drawable carried in a message's
 * obj, which may be null, to the image callback along with the stored path.
 */
package com.wellavan.lightapp.im.gallery.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class ImageLoadHandler extends Handler
{
	final GridAdapter.ThumbnailLoader loader;
	final GridAdapter.ImageCallback callback;
	final String tag;
	
	ImageLoadHandler(GridAdapter.ThumbnailLoader loader, GridAdapter.ImageCallback callback, String tag){
		this.loader = loader;
		this.callback = callback;
		this.tag = tag;
	}
	
    @Override
    public void handleMessage(Message message) {  
        callback.onImageLoaded((Drawable)message.obj, this.tag);  
    }  
}
