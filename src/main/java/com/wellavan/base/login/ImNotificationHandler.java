/*
 * Handler owned by ImNotificationManager. Message 1 arrives from ImLoginCallbackWrapper after a
 * successful chat login and posts REFRESH_KEFU so ChatListFragment reloads. Any other code is
 * ignored.
 */
package com.wellavan.base.login;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.event.EventCenter;
import com.wellavan.lightapp.im.chat.ChatListFragment;

class ImNotificationHandler extends Handler {
   final ImNotificationManager manager;
   ImNotificationHandler(ImNotificationManager manager) {
      this.manager = manager;
   }

   @Override
   public void handleMessage(Message msg) {
      switch (msg.what) {
      case 1:
          EventCenter.getInstance().postEvent("reinit_activity", 
                  "REFRESH_KEFU", ChatListFragment.class);
          break;
      default:
         break;
      }
   }
}
