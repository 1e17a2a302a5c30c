/*
 * On the UI thread after a send succeeds, hides the row's progress views when the message is an
 * image, and refreshes the list for every type so rows rebind with the new status.
 */
package com.wellavan.lightapp.im.adapter;

import android.view.View;

import com.hyphenate.chat.Message;

class ImageSendSuccessRunnable implements Runnable {
    final ImageSendCallback callback;

    ImageSendSuccessRunnable(ImageSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.message.getType() == Message.Type.IMAGE) {
            callback.holder.progressLayout.setVisibility(View.GONE);
            callback.holder.progressText.setVisibility(View.GONE);
        }
        callback.adapter.notifyDataSetChanged();
    }
}
