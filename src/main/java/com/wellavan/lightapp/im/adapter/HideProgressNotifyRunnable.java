/*
 * Run on the UI thread after an upload succeeds: hides the row's progress layout, then refreshes
 * the list so the rows rebind.
 */
package com.wellavan.lightapp.im.adapter;

import android.view.View;

class HideProgressNotifyRunnable implements Runnable {
    final UploadCallback callback;

    HideProgressNotifyRunnable(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.holder.progressLayout.setVisibility(View.INVISIBLE);
        callback.adapter.notifyDataSetChanged();
    }
}
