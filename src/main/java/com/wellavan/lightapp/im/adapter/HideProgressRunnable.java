/*
 * Run on the UI thread when SendCallback succeeds: hides the progress layout and percent text and
 * removes the cover from the row image, which must be a MaskImage.
 */
package com.wellavan.lightapp.im.adapter;

import android.view.View;

import com.wellavan.lightapp.view.MaskImage;

class HideProgressRunnable implements Runnable {
    final SendCallback callback;

    HideProgressRunnable(SendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.holder.progressLayout.setVisibility(View.GONE);
        callback.holder.progressText.setVisibility(View.GONE);
        ((MaskImage) callback.holder.image).setCover(false);
    }
}
