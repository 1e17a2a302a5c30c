/*
 * Send callback for a message row that posts each event to the UI thread of the adapter's
 * activity: success hides progress and uncovers the image, progress writes the percent, and error
 * shows the failed state with a toast.
 */
package com.wellavan.lightapp.im.adapter;

import com.hyphenate.helpdesk.callback.Callback;

class SendCallback implements Callback {
    final ChatMessageAdapter adapter;
    final ChatMessageAdapter.MessageViewHolder holder;

    SendCallback(ChatMessageAdapter adapter, ChatMessageAdapter.MessageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        adapter.activity.runOnUiThread(new HideProgressRunnable(this));
    }

    @Override
    public void onProgress(final int progress, String status) {
        adapter.activity.runOnUiThread(new UpdateProgressRunnable(this, progress));
    }

    @Override
    public void onError(int code, String error) {
        adapter.activity.runOnUiThread(new ShowSendFailRunnable(this));
    }
}
