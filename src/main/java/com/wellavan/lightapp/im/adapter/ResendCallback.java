/*
 * Callback for a resend that hands both success and error to the adapter's refreshStatus with the
 * same message and holder, so the row is updated either way; progress reports are ignored.
 */
package com.wellavan.lightapp.im.adapter;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;

class ResendCallback implements Callback {
    final ChatMessageAdapter adapter;
    final Message message;
    final ChatMessageAdapter.MessageViewHolder holder;

    ResendCallback(ChatMessageAdapter adapter, Message message, ChatMessageAdapter.MessageViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        adapter.refreshStatus(message, holder);
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onError(int code, String error) {
        adapter.refreshStatus(message, holder);
    }
}
