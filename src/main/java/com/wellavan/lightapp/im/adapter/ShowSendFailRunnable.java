/*
 * Puts a row into its failed-send state on the UI thread: hides the progress views, covers the
 * image, shows the fail icon and shows a toast built from two string resources.
 */
package com.wellavan.lightapp.im.adapter;

import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.MaskImage;

class ShowSendFailRunnable implements Runnable {
    final SendCallback callback;

    ShowSendFailRunnable(SendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.holder.progressLayout.setVisibility(View.GONE);
        callback.holder.progressText.setVisibility(View.GONE);
        ((MaskImage) callback.holder.image).setCover(true);
        callback.holder.failIcon.setVisibility(View.VISIBLE);
        // The toast text is the send-fail string followed directly by the connect-failure string,
        // with no separator added.
        CustomToast.showToast(
                callback.adapter.activity,
                callback.adapter.activity.getString(R.string.im_send_fail)
                        + callback.adapter.activity.getString(R.string.im_connect_failuer_toast),
                Toast.LENGTH_SHORT);
    }
}
