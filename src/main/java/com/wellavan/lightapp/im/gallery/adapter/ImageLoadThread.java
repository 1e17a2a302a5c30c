/*
 * Decodes one thumbnail off the UI thread and stores it in the loader's shared cache under its
 * file path. It then sends the result to the handler so that it is delivered on the handler's
 * thread.
 */
package com.wellavan.lightapp.im.gallery.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class ImageLoadThread extends Thread
{
	final GridAdapter.ThumbnailLoader loader;
	final String path;
	final String key;
	final Handler handler;
	
	ImageLoadThread(GridAdapter.ThumbnailLoader loader, String path, String key, Handler handler) {
		this.loader = loader;
		this.path = path;
		this.key = key;
		this.handler = handler;
	}
	
    @Override
    public void run() {
        Drawable drawable = loader.decodeImage(path, key);
        synchronized (loader.cache) {
            // A null result is cached too; loadImage treats the empty reference as a miss and
            // decodes again.
            loader.cache.put(path, new SoftReference<Drawable>(drawable));
        }
        
        Message message = handler.obtainMessage(0, drawable); 
        handler.sendMessage(message);
    }  
	
}
