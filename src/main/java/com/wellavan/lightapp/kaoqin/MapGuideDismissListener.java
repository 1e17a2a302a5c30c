/*
 * When the popup is dismissed, stores the boolean preference "showOpenMapGuide" as false through
 * AppHelper, so later reads of that key return false.
 */
package com.wellavan.lightapp.kaoqin;

import android.widget.PopupWindow;

import com.welmerex.gaea.client.util.AppHelper;

class MapGuideDismissListener implements PopupWindow.OnDismissListener {
    final NewKaoQinActy activity;

    MapGuideDismissListener(NewKaoQinActy acty) {
        activity = acty;
    }

    @Override
    public void onDismiss() {
        AppHelper.saveBoolean(activity, "showOpenMapGuide", false);
    }
}
