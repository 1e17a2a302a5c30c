/*
 * Picasso load callback for one product image. On success the view is switched to FIT_CENTER; on
 * error the scale type is left as it was.
 */
package com.wellavan.lightapp.product;

import android.widget.ImageView;

import com.squareup.picasso.Callback;

class PicassoImageCallback implements Callback {
    final ProductDetailFullViewActivity activity;

    final ImageView imageView;

    PicassoImageCallback(ProductDetailFullViewActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void onError() {
    }
}
