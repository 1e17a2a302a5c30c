/*
 * Updates a message row on the UI thread once a send has settled: hides the percent text for video
 * messages, shows a send-failure toast when the status is FAIL, and refreshes the whole list in
 * every case.
 */
package com.wellavan.lightapp.im.adapter;

import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.hyphenate.chat.Message;
import com.wellavan.lightapp.view.CustomToast;

class RefreshStatusRunnable implements Runnable {

    final ChatMessageAdapter adapter;
    final Message message;
    final ChatMessageAdapter.MessageViewHolder holder;

    RefreshStatusRunnable(ChatMessageAdapter adapter, Message message, ChatMessageAdapter.MessageViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (message.getType() == Message.Type.VIDEO) {
            holder.progressText.setVisibility(View.GONE);
        }
        // SUCCESS needs no extra step, and any status other than SUCCESS or FAIL also falls
        // through to the refresh.
        if (message.status() == Message.Status.SUCCESS) {
            // 发送成功
        } else if (message.status() == Message.Status.FAIL) {
            CustomToast.showToast(
                    adapter.activity,
                    adapter.activity.getString(R.string.im_send_fail)
                            + adapter.activity.getString(R.string.im_connect_failuer_toast),
                    Toast.LENGTH_SHORT);
        }
        // The refresh makes the adapter rebind rows from each message's current status.
        adapter.notifyDataSetChanged();
    }
}
