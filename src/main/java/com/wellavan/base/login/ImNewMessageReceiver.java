/*
 * Handles the com.em.receiver.newmessage broadcast sent by ImMessageListener. It always posts the
 * REFRESH_KEFU event to ChatListFragment. It then looks the message up by its msgid extra, and
 * when the message has a non-empty summary it shows a system notification through the owning
 * ImNotificationManager.
 */
package com.wellavan.base.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.wellavan.lightapp.im.chat.ChatListFragment;
import com.wellavan.lightapp.im.utils.ChatUtil;

class ImNewMessageReceiver extends BroadcastReceiver {
   final ImNotificationManager manager;
   ImNewMessageReceiver(ImNotificationManager manager) {
      this.manager = manager;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      System.out.println("========login main on new message");
      intent.getStringExtra("from");
      String messageId = intent.getStringExtra("msgid");

      EventCenter.getInstance().postEvent("reinit_activity",
              "REFRESH_KEFU", ChatListFragment.class);

      // The message is fetched again by id. When nothing is returned, only the refresh event has
      // taken effect.
      Message message = ChatClient.getInstance().chatManager()
          .getMessage(messageId);
      if (message != null) {
         // 最新的一条消息
         String messageSummary = ChatUtil.getMessageSummary(message,
                 context, false);
          if (!StringUtils.isEmpty(messageSummary)) {
              manager.showNotification(context, messageSummary);
          }
      }

   }
}
