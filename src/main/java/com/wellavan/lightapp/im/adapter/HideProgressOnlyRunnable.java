/*
 * Posted by UploadCallback on each progress report; it only hides the row's progress layout and
 * does not refresh the list.
 */
package com.wellavan.lightapp.im.adapter;

import android.view.View;

class HideProgressOnlyRunnable implements Runnable {
    final UploadCallback callback;

    HideProgressOnlyRunnable(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.holder.progressLayout.setVisibility(View.INVISIBLE);
    }
}
