/*
 * Receives new chat messages and filters them by their ChatUtil summary. A message with an empty
 * summary is removed from the KEFU_IM_SERVICE_ID conversation. Each other message is announced
 * through an ordered com.em.receiver.newmessage broadcast that carries its sender and id.
 * ImNewMessageReceiver picks that broadcast up to refresh the chat list and show a notification.
 * The remaining callbacks only log.
 */
package com.wellavan.base.login;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.Message;
import com.wellavan.lightapp.im.utils.ChatUtil;

import java.util.List;

class ImMessageListener implements ChatManager.MessageListener {

    final ImNotificationManager manager;

    ImMessageListener(ImNotificationManager manager) {
        this.manager = manager;
    }

    // 发来新的消息
    @Override
    public void onMessage(List<Message> messages) {
        Log.d("ServerIMListener", "新的消息！");
        if ((messages != null) && messages.size() > 0) {
            for (int index = 0; index < messages.size(); index++) {
                Log.d("ServerIMListener", messages.get(index).toString());
                Message msg = messages.get(index);
                // 没有摘要的消息从会话中删除，否则广播新消息
                String summary = ChatUtil.getMessageSummary(msg,
                    ExmobiApp.getInstance(), false);
                if (StringUtils.isEmpty(summary)) {
                    Conversation conversation = ChatClient
                        .getInstance()
                        .chatManager()
                        .getConversation(
                            "KEFU_IM_SERVICE_ID");
                    // Removal always targets the service conversation, whatever the message's own
                    // sender.
                    conversation.removeMessage(msg.messageId());
                    continue;
                } else {
                    Intent intent = new Intent("com.em.receiver.newmessage");

                    String from = messages.get(index).from();
                    // A null or empty sender or id is replaced by an empty string, so both extras
                    // are always present.
                    if (TextUtils.isEmpty(from)) {
                        from = "";
                    }

                    String messageId = messages.get(index).messageId();
                    if (TextUtils.isEmpty(messageId)) {
                        messageId = "";
                    }

                    intent.putExtra("from", from);
                    intent.putExtra("msgid", messageId);
                    // Ordered delivery follows receiver priority. ImNotificationManager registers
                    // ImNewMessageReceiver at priority 3.
                    manager.activity.sendOrderedBroadcast(intent, null);
                }
            }
        } else {
            // A null or empty list only produces this log line.
            Log.d("ServerIMListener", "监听被呼起，但是没有消息来！");
        }
    }

    // 发送命令Message
    @Override
    public void onCmdMessage(List<Message> messages) {

        Log.d("ServerIMListener", "对方回执！");
    }

    // 发送消息，调用
    @Override
    public void onMessageSent() {
        Log.d("ServerIMListener", "发送消息，调用！");
    }

    // 消息的状态修改
    @Override
    public void onMessageStatusUpdate() {
        Log.d("ServerIMListener", "消息的状态修改，一般可以用来刷新列表，显示最新的状态！");
    }
}
