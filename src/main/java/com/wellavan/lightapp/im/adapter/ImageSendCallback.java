/*
 * Send callback for image messages that moves each event onto the UI thread of the adapter's
 * activity: success hides the row's progress views and refreshes the list, and progress of an
 * IMAGE message updates the percent text. Errors are ignored here.
 */
package com.wellavan.lightapp.im.adapter;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;

class ImageSendCallback implements Callback {
    final ChatMessageAdapter adapter;
    final Message message;
    final ChatMessageAdapter.MessageViewHolder holder;

    ImageSendCallback(ChatMessageAdapter adapter, Message message, ChatMessageAdapter.MessageViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        adapter.activity.runOnUiThread(new ImageSendSuccessRunnable(this));
    }

    @Override
    public void onProgress(final int progress, String status) {
        if (message.getType() == Message.Type.IMAGE) {
            adapter.activity.runOnUiThread(new ImageProgressRunnable(this, progress));
        }
    }

    @Override
    public void onError(int code, String error) {

    }
}
