/*
 * Handles a tap on a file message: a file already at the local path is opened with the device's
 * viewer via FileUtils; otherwise the message body is passed to ShowNormalFileActivity. In either
 * case a received message is then marked read in the conversation keyed by its sender.
 */
package com.wellavan.lightapp.im.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.util.FileUtils;
import com.wellavan.lightapp.im.activity.CustomServiceChatActivity;
import com.wellavan.lightapp.im.activity.ShowNormalFileActivity;

import java.io.File;

class FileClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final String path;
    final EMNormalFileMessageBody body;
    final Message message;

    FileClickListener(ChatMessageAdapter adapter, String path,
                      EMNormalFileMessageBody body, Message message) {
        this.adapter = adapter;
        this.path = path;
        this.body = body;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        File file = new File(path);
        // Existence is checked on each click, so a file that appears at the path after the row was
        // built opens directly.
        if (file != null && file.exists()) {
            // 文件存在，通过自带的打开软件打开
            FileUtils.openFile(file, (Activity) adapter.context);
        } else {
            ((CustomServiceChatActivity) adapter.context).scrollToBottomOnResume = false;
            // On this branch the chat activity's scrollToBottomOnResume is cleared first, so
            // adapter.context must be a CustomServiceChatActivity here.
            final Intent intent = new Intent(adapter.context, ShowNormalFileActivity.class);
            intent.putExtra("msgbody", body);
            adapter.context.startActivity(intent);
            ((Activity) adapter.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
        // Only messages with RECEIVE direction change read state; sent ones are left as they are.
        if (message.direct() == Message.Direct.RECEIVE) {
            ChatClient.getInstance().chatManager().getConversation(message.from()).markMessageAsRead(message.messageId());
        }
    }
}
