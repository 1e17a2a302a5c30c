/*
 * Stores false under showVisitRecordDetailGuide2 whenever the guide popup on the record detail
 * screen is dismissed, however the dismissal happens.
 */
package com.wellavan.lightapp.visit;

import android.widget.PopupWindow;

import com.welmerex.gaea.client.util.AppHelper;

class GuideDismissListener implements PopupWindow.OnDismissListener {
    
    final VisitRecordDetailActivity activity;
    
    GuideDismissListener(VisitRecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // 引导不再显示
        AppHelper.saveBoolean(activity.context, "showVisitRecordDetailGuide2", false);
    }
}
