/*
 * Upload callback that switches to the UI thread of the adapter's activity: each progress report
 * just hides the progress layout, success hides it and refreshes the list, and errors are ignored.
 */
package com.wellavan.lightapp.im.adapter;

import com.hyphenate.helpdesk.callback.Callback;

class UploadCallback implements Callback {
    final ChatMessageAdapter adapter;
    final ChatMessageAdapter.MessageViewHolder holder;

    UploadCallback(ChatMessageAdapter adapter, ChatMessageAdapter.MessageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        adapter.activity.runOnUiThread(new HideProgressNotifyRunnable(this));
    }

    @Override
    public void onProgress(final int progress, String status) {
        adapter.activity.runOnUiThread(new HideProgressOnlyRunnable(this));
    }

    @Override
    public void onError(int code, String error) {
    }
}
