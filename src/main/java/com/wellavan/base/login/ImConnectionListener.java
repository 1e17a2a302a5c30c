/*
 * Connection listener that ImNotificationManager registers on the chat client. It only logs
 * connect and disconnect events under the ServerIMListener tag, including the disconnect error
 * code.
 */
package com.wellavan.base.login;

import android.util.Log;

import com.hyphenate.chat.ChatClient;

class ImConnectionListener implements ChatClient.ConnectionListener {
   final ImNotificationManager manager;

   ImConnectionListener(ImNotificationManager manager) {
      this.manager = manager;
   }

   // 当前连接到服务器
    @Override
    public void onConnected() {
        Log.d("ServerIMListener", "onConnected");
    }

    // 当前连接已断开
    @Override
    public void onDisconnected(int error) {
        Log.d("ServerIMListener", "onDisconnected:" + error);
    }

}
