/*
 * Shows one animation frame per handled message on the chat activity.
 */
package com.wellavan.lightapp.im.activity;

import android.os.Handler;
import android.os.Message;

class ChatImageHandler extends Handler {

    final ChatActivity activity;

    ChatImageHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        if (activity.stopped) {
            return;
        }

        // msg.what indexes frames directly, so it must lie within the array's bounds.
        activity.animationView.setImageDrawable(activity.frames[msg.what]);
    }
}
