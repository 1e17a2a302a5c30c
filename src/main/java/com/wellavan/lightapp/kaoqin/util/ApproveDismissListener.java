/*
 * Popup dismiss callback that stores false under its preference key for the given activity, which
 * is the flag KaoqinUtils.showApproveTip reads, with true as default, before showing its approval
 * tip.
 */
package com.wellavan.lightapp.kaoqin.util;

import android.app.Activity;
import android.widget.PopupWindow;

import com.welmerex.gaea.client.util.AppHelper;

final class ApproveDismissListener implements PopupWindow.OnDismissListener {

    final Activity activity;
    final String key;

    ApproveDismissListener(Activity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onDismiss() {
        AppHelper.saveBoolean(activity, key, false);
    }
}
