/*
 * Handles the network dialog on LoginHomeActivity. button1 closes it and opens system settings
 * with a slide transition, button2 only closes it, and any other id does nothing.
 */
package com.wellavan.base.login;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * 网络设置弹窗按钮事件处理类
 * 打开系统设置或关闭弹窗
 * @ClassName: SettingsDialogClickListener
 */
class SettingsDialogClickListener implements ConfirmDialog.ConfirmDialogListener {

    LoginHomeActivity activity;

    SettingsDialogClickListener(LoginHomeActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button1: {
            activity.networkDialog.dismiss();
            // API levels above 10 open the general settings screen, and level 10 and below open
            // the wireless settings screen.
            if (Build.VERSION.SDK_INT > 10) {
                Intent wifiSettingIntent = new Intent(
                        android.provider.Settings.ACTION_SETTINGS);
                activity.startActivity(wifiSettingIntent);
            } else {
                Intent wifiSettingIntent = new Intent(
                        android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                activity.startActivity(wifiSettingIntent);
            }
            // Applies to the settings activity just started, whichever branch chose it.
            activity.overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
            break;
        }

        case R.id.button2: {
            activity.networkDialog.dismiss();
            break;
        }
        }
    }

}
