/*
 * TimerTask that, on each run on the Timer's background thread, posts a FileProgressRunnable to
 * the adapter activity's UI thread, where row views may be changed. It keeps the timer so the
 * runnable can cancel it.
 */
package com.wellavan.lightapp.im.adapter;

import com.hyphenate.chat.Message;

import java.util.Timer;
import java.util.TimerTask;

class FileProgressTimerTask extends TimerTask {
    final ChatMessageAdapter adapter;
    final ChatMessageAdapter.MessageViewHolder holder;
    final Message message;
    final Timer timer;

    FileProgressTimerTask(ChatMessageAdapter adapter, ChatMessageAdapter.MessageViewHolder holder,
                          Message message, Timer timer) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }

    @Override
    public void run() {
        adapter.activity.runOnUiThread(new FileProgressRunnable(this));
    }
}
