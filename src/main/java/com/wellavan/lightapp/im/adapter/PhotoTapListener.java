/*
 * Closes the photo list activity with a slide-out animation when the photo is tapped.
 */
package com.wellavan.lightapp.im.adapter;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.im.activity.ImPhotoListActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {


    final PhotoPagerAdapter adapter;


    PhotoTapListener(PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }


    /**
     * The adapter's context must be an ImPhotoListActivity, or the casts throw ClassCastException;
     * the tap coordinates are ignored.
     */
    public void onPhotoTap(View view, float x, float y) {
        ((ImPhotoListActivity) this.adapter.context).finish();
        ((ImPhotoListActivity) this.adapter.context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
