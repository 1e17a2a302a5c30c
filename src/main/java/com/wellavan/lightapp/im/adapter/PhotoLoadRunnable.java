/*
 * Loads a photo's local path into its PhotoView when PhotoPagerAdapter runs it after a delay.
 */
package com.wellavan.lightapp.im.adapter;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.wellavan.client.R;
import com.squareup.picasso.Transformation;
import com.wellavan.lightapp.im.domain.IMPhoto;

import uk.co.senab.photoview.PhotoView;

class PhotoLoadRunnable implements Runnable{

    final Transformation transformation;

    final IMPhoto photo;

    final PhotoView photoView;

    final PhotoPagerAdapter adapter;

    PhotoLoadRunnable(PhotoPagerAdapter photopageradapter, IMPhoto imphoto, Transformation transformation1, PhotoView photoview)
    {
        adapter = photopageradapter;
        photo = imphoto;
        transformation = transformation1;
        photoView = photoview;
    }

    public void run() {
        // Shows the loading drawable until the image arrives and the failure drawable if loading
        // fails, and passes the bitmap through the given PhotoTransform first.
        ImageLoader.getInstance(adapter.context).loadImage(this.photo.localPath).placeholder(R.drawable.image_loading).error(R.drawable.image_failed).transform(this.transformation).into(this.photoView);
    }
}
