/*
 * Picasso transformation that saves each loaded bitmap to the photo's compressed or local path,
 * then scales it to its PhotoView's width.
 */
package com.wellavan.lightapp.im.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.squareup.picasso.Transformation;
import com.wellavan.compons.camera.util.BitmapUtil;
import com.wellavan.lightapp.im.domain.IMPhoto;

import uk.co.senab.photoview.PhotoView;

class PhotoTransform implements Transformation{
    final IMPhoto photo;

    final PhotoView photoView;

    final PhotoPagerAdapter adapter;

    PhotoTransform(PhotoPagerAdapter adapter, IMPhoto photo, PhotoView photoView)
    {
        this.adapter = adapter;
        this.photo = photo;
        this.photoView = photoView;
    }

    /**
     * Picasso uses this key as part of its cache key, and it is the same for every photo and view.
     */
    public String key()
    {
        return "transformation desiredWidth";
    }

    public Bitmap transform(Bitmap bitmap)
    {
        // Writes at quality 100 to compressedPath when that is set, else to localPath when that is
        // set, and otherwise writes nothing.
        if(TextUtils.isEmpty(photo.compressedPath))
        {
            if(!TextUtils.isEmpty(photo.localPath))
                BitmapUtil.compressToFile(bitmap, 100, photo.localPath);
        } else
        {
            BitmapUtil.compressToFile(bitmap, 100, photo.compressedPath);
        }
        // scale to the view's width, keeping the aspect ratio
        int width = photoView.getWidth();
        // A view that hasn't been laid out yet has width 0, so the bitmap is returned unscaled.
        if(width <= 0)
            return bitmap;
        // The height keeps the aspect ratio: a 1000×500 bitmap in a view 360 pixels wide becomes
        // 360×180.
        Bitmap result = Bitmap.createScaledBitmap(bitmap, width, (int)((double)bitmap.getHeight() / (double)bitmap.getWidth() * (double)width), false);
        if(result != bitmap && bitmap != null)
        {
            bitmap.recycle();
        }
        return result;
    }
}
