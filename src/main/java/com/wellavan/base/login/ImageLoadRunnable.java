/*
 * Loads the given URL or file into the activity's lightWallIV through the shared ImageLoader. It
 * shows the loading drawable while the image loads and the failed drawable on error, and applies
 * the given Picasso transformation to the loaded bitmap.
 */
package com.wellavan.base.login;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.wellavan.client.R;
import com.squareup.picasso.Transformation;

class ImageLoadRunnable implements Runnable{

    final LoginMainActivity activity;
    final String url;
    final Transformation transformation;
    ImageLoadRunnable(LoginMainActivity activity, String url, Transformation transformation){
        this.activity = activity;
        this.url = url;
        this.transformation = transformation;
    }

    @Override
    public void run() {
        ImageLoader.getInstance(activity.mContext).loadImageOrFile(url)
                .placeholder(R.drawable.image_loading)
                .error(R.drawable.image_failed)
                .transform(transformation)
                .into(activity.lightWallIV);
    }
}
