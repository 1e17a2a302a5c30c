/*
 * When a dialog closes, saves the boolean true under SeniorVisitPlanMapActivity.mapTipKey through
 * AppHelper. This happens on every dismissal, whichever button or action caused it.
 */
package com.wellavan.lightapp.visit;

import android.content.DialogInterface;

import com.welmerex.gaea.client.util.AppHelper;

/**
 * 弹窗关闭监听器
 */
class MapDismissListener implements DialogInterface.OnDismissListener {

    private final SeniorVisitPlanMapActivity activity;

    MapDismissListener(SeniorVisitPlanMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppHelper.saveBoolean(activity, SeniorVisitPlanMapActivity.mapTipKey, true);
    }
}
