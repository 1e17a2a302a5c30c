package com.wellavan.base.login;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.event.EventCenter;
import com.wellavan.lightapp.im.chat.ConversationFragment2;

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
                  "REFRESH_KEFU", ConversationFragment2.class);
          break;
      default:
         break;
      }
   }
}
