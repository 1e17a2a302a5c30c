/*
 * Loads one thumbnail off the main thread and caches it under its key as a soft reference, which
 * the collector may clear under memory pressure. It then sends the drawable as message 0 to the
 * given handler.
 */
package com.wellavan.compons.camera;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class ThumbnailLoadThread extends Thread {
    final CameraAlbumActivity.ThumbnailLoader adapter;
    final String key;
    final String path;
    final Handler handler;

    ThumbnailLoadThread(CameraAlbumActivity.ThumbnailLoader loader, String imageKey, String imagePath, Handler handler1){
        super();
        adapter = loader;
        key = imageKey;
        path = imagePath;
        handler = handler1;
    }

    @Override
    public void run() {
        Drawable drawable = adapter.loadThumbnail(key, path);
        // The result is cached and sent without a null check.
        adapter.cache.put(key, new SoftReference<>(drawable));
        Message msg = handler.obtainMessage(0, drawable);
        handler.sendMessage(msg);
    }
}
