/*
 * Closes the remark popup without sending anything. requestParams and remark keep the values
 * showExplainPopup gave them until the next show rebuilds them.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.view.View;

class ExplainCancelClickListener implements View.OnClickListener {
    final ScheduleClockInListFragment fragment;

    ExplainCancelClickListener(ScheduleClockInListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.explainPopup != null && fragment.explainPopup.isShowing()) {
            fragment.explainPopup.dismiss();
        }
    }
}
