/*
 * Click handler that closes the adapter's copy popup when one exists and does nothing otherwise.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

// 关闭复制弹窗
class PopupDismissListener implements View.OnClickListener {
    final DailyReportAdapter adapter;

    PopupDismissListener(DailyReportAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        if (adapter.copyPopup != null) {
            adapter.copyPopup.dismiss();
        }
    }
}
