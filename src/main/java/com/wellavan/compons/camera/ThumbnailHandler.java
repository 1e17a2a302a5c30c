/*
 * Delivers a loaded thumbnail on the thread that created this handler, because the no-argument
 * Handler constructor binds to that thread's looper. Each message's object is cast to a Drawable
 * and passed with the stored tag to the load callback.
 */
package com.wellavan.compons.camera;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class ThumbnailHandler extends Handler {
    final CameraAlbumActivity.ThumbnailLoader adapter;
    final CameraAlbumActivity.ImageLoadCallback callback;
    final String tag;

    ThumbnailHandler(CameraAlbumActivity.ThumbnailLoader loader, CameraAlbumActivity.ImageLoadCallback callback1, String imageTag){
        super();
        adapter = loader;
        callback = callback1;
        tag = imageTag;
    }

    @Override
    public void handleMessage(Message message) {
        callback.onImageLoaded((Drawable)message.obj, tag);
    }
}
