package com.wellavan.compons.camera.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

/**
 * Small copies of a photo for the thumbnail button of the camera screens.
 */
public class BitmapScaler {

    private BitmapScaler() {
    }

    /**
     * A width x height copy of the middle of source, scaled so it fills the box; source is kept.
     * Null for a null source.
     */
    public static Bitmap scale(Bitmap source, int width, int height) {
        if (source == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(source, width, height);
    }

    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        return scale(source, width, height);
    }

    public static Bitmap thumbnail(Bitmap source, int width, int height) {
        return scale(source, width, height);
    }
}
