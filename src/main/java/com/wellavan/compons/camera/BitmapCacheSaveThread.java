/*
 * Writes the activity's current photo bitmap to its thumbPath at quality 100 on a background
 * thread, then logs how many milliseconds the save took.
 */
package com.wellavan.compons.camera;

import android.graphics.Bitmap;
import android.util.Log;

import com.wellavan.compons.camera.util.BitmapUtil;

import java.util.Date;

class BitmapCacheSaveThread extends Thread {
    final ContinueCameraNewActivity activity;

    BitmapCacheSaveThread(ContinueCameraNewActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        Bitmap photoBitmapCopy = BitmapUtil.copyBitmap(activity.photoBitmap);
        // The bitmap and the path are each read once at the start. The path is a fresh String.
        String thumbPathCopy = new String(activity.thumbPath);
        Date d1 = new Date();
        // When copyBitmap returns null the write is skipped, but the time is still logged.
        if (photoBitmapCopy != null) {
            BitmapUtil.saveBitmap(photoBitmapCopy, 100, thumbPathCopy);
        }
        Date d2 = new Date();
        Log.e("DrawableUtil", "缓存文件保存时间" + (d2.getTime() - d1.getTime()));
    }
}
