/*
 * Handles the buttons of the location-check dialog. button1 opens the help page in
 * WqCordovaActivity with a slide transition and then closes the dialog. button2 only closes the
 * dialog, and other ids do nothing.
 */
package com.wellavan.base.login;

import android.content.Intent;
import android.view.View;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

import org.apache.cordova.WqCordovaActivity;
import org.apache.cordova.util.Util;

/**
 * 定位异常 对话框 按钮点击监听
 *
 */
class LocCheckDialogClickListener implements ConfirmDialog.ConfirmDialogListener {

    final LoginMainActivity activity;

    LocCheckDialogClickListener(LoginMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button1:// 查看帮助
            {
                Intent intent = new Intent(activity,
                        WqCordovaActivity.class);
                // The help URL is a fixed Android help path under the base URL, passed through
                // addLanguageFormatForUrl.
                intent.putExtra(
                        "url",
                        Util.addLanguageFormatForUrl(GlobalSettings
                                .getBaseUrl()
                                + "/help/v2/android/locus.html"));
                intent.putExtra("title",
                        activity.getString(R.string.tracker_faq));
                activity.startActivity(intent);
                // The transition has to follow startActivity directly to apply to that launch.
                activity.overridePendingTransition(
                        R.anim.slide_right_in,
                        R.anim.slide_left_out);

                // The dialog is closed only after the help page has been started, so it is gone
                // when the user returns.
                activity.locCheckdialog.dismiss();
            }
            break;
            case R.id.button2:// 取消
            {
                activity.locCheckdialog.dismiss();
            }
            break;
            default:
                break;
        }
    }
}
