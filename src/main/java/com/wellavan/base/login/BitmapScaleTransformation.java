/*
 * Picasso transformation that first saves the incoming bitmap at quality 100 to imagePath when a
 * path is set. It then rescales the bitmap to 256 by 350 dp, converted to pixels with the
 * activity's context, and recycles the original when a new bitmap is produced.
 */
package com.wellavan.base.login;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.welmerex.gaea.client.util.StringUtils;
import com.squareup.picasso.Transformation;
import com.wellavan.compons.camera.util.BitmapUtil;

class BitmapScaleTransformation implements Transformation{

    final LoginMainActivity activity;
    final String imagePath;
    BitmapScaleTransformation(LoginMainActivity activity, String imagePath){
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public String key() {
        // Picasso tells transformations apart by this key. It is fixed, so it does not change with
        // imagePath or the target size.
        return "transformation desiredWidth";
    }

    @Override
    public Bitmap transform(Bitmap source) {
        if(!TextUtils.isEmpty(imagePath)) {
            BitmapUtil.saveToPath(source, 100, imagePath);
        }
        int targetWidth = StringUtils.dpToPx(activity.mContext, 256);
        int targetHeight = StringUtils.dpToPx(activity.mContext, 350);
        Bitmap result = source;
        try {
            result = Bitmap
                    .createScaledBitmap(source, targetWidth, targetHeight, false);
            if (result != source) {
                // Same bitmap is returned if sizes are the same
                if (source != null) {
                    source.recycle();
                }
            }
        } catch (Exception e) {
            // If scaling fails, the unscaled source is returned unchanged.
            e.printStackTrace();
        }
        return result;
    }
}
