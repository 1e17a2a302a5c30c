/*
 * Singleton that ties the chat client to the app. start registers the new-message receiver and the
 * connection and message listeners once. It then logs out of the chat service and logs in again
 * with an account built from the stored tenant and user ids. Incoming messages travel from
 * ImMessageListener through an ordered broadcast to ImNewMessageReceiver, which calls
 * showNotification. A successful login signals ImNotificationHandler.
 */
package com.wellavan.base.login;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.im.ImStrings;
import com.wellavan.lightapp.im.activity.CustomServiceChatActivity;

public class ImNotificationManager {
    /**
     * Replaced on every getInstance call. login reads the stored ids through it, and
     * ImMessageListener sends broadcasts through it.
     */
    public Activity activity;
    private static ImNotificationManager instance = null;

    Handler handler = new ImNotificationHandler(ImNotificationManager.this);
    private BroadcastReceiver messageReceiver = new ImNewMessageReceiver(ImNotificationManager.this);
    /**
     * Guards start so the receiver and listeners are registered only once for the singleton.
     */
    private boolean started = false;

    /**
     * Synchronized lazy creation. The first call builds the instance, and later calls keep it and
     * only swap in the given activity.
     */
    public static synchronized ImNotificationManager getInstance(Activity activity) {
        if (null == instance) {
            instance = new ImNotificationManager(activity);
        } else {
            instance.activity = activity;
        }
        return instance;
    }

    private ImNotificationManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Logs out and then logs in without a caller callback. Because start calls this outside the
     * guard, every start renews the login.
     */
    private void initExmobi() {
        ExmobiApp.logoutIm();
        login(null);
    }

    private void registerConnectionListener() {
        // 注册一个监听连接状态的listener
        ChatClient.getInstance().addConnectionListener(
            new ImConnectionListener(ImNotificationManager.this));
    }

    private void registerMessageListener() {
        ChatClient.getInstance().chatManager()
            .addMessageListener(new ImMessageListener(ImNotificationManager.this));
    }

    public void start() {
        // 注册新消息广播

        if (!started) {
            started = true;
            IntentFilter intentFilter = new IntentFilter("com.em.receiver.newmessage");
            intentFilter.setPriority(3);
            // Registered on the application context, so the registration is not tied to the
            // activity that called start.
            activity.getApplicationContext().registerReceiver(messageReceiver, intentFilter);

            registerConnectionListener();
            registerMessageListener();
        }
        initExmobi();
    }

    public void showNotification(Context context, String showText) {
        NotificationManager manager = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);
        String recipents = ImStrings.serviceLabel;

        Intent intent = new Intent(context, CustomServiceChatActivity.class);
        intent.putExtra("toChatUsername", "KEFU_IM_SERVICE_ID");
        intent.putExtra("userId", "KEFU_IM_SERVICE_ID");
        intent.putExtra("userName", ImStrings.serviceLabel);
        intent.putExtra("pic_url", "");
        intent.setAction(context.getApplicationInfo().packageName
            + "com.waiqin.lightapp.xgpush.openpage");
        // Request code 0 together with FLAG_UPDATE_CURRENT means every notification reuses one
        // pending intent and has its extras replaced.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context)
            .setSmallIcon(R.drawable.xpush_logo)
            .setLargeIcon(
                BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.xpush_logo))
            .setTicker(recipents).setContentTitle(recipents).setContentText(showText)
            .setContentIntent(pendingIntent);
        Notification notification = builder.getNotification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.contentIntent = pendingIntent;
        notification.ledOnMS = 5000;
        notification.ledARGB = 0x1;
        // The numeric appName setting selects the alert. Value 0 vibrates, while 1 and any other
        // number play the default sound.
        int setting = Integer.parseInt(GlobalSettings.getSettings().appName);
        switch (setting) {
            case 1:
                notification.defaults = Notification.DEFAULT_SOUND;
                break;
            case 0:
                notification.defaults = Notification.DEFAULT_VIBRATE;
                break;
            default:
                notification.defaults = Notification.DEFAULT_SOUND;
                break;
        }
        // The drawable id doubles as the notification id, so a newer message replaces the
        // notification already shown.
        manager.notify(R.drawable.xpush_logo, notification);
    }

    /**
     * 登陆
     */
    public void login(final Callback callback) {
        String userId = LoginConfig.getInstance().getPersonUserId(activity);
        String tenantId = LoginConfig.getInstance().getPersonTenantId(activity);
        // Example: tenant "t1" and user "u9" give the account "t1_u9". The password is derived
        // from that name by StringUtils.encrypt.
        final String userName = tenantId + "_" + userId;
        final String pwd = StringUtils.encrypt(userName);// 由用户名生成密码
        // The callback may be null, as it is when initExmobi calls login.
        ChatClient.getInstance().login(userName, pwd, new ImLoginCallbackWrapper(ImNotificationManager.this,callback));
    }
}
