/*
 * Submits the remark typed in the popup. It closes the popup, adds the text to the fragment's
 * requestParams and remark, and then picks the request type by schedule id.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.text.TextUtils;
import android.view.View;

class ExplainOkClickListener implements View.OnClickListener {
    final ScheduleClockInListFragment fragment;
    final String scheduleId;

    ExplainOkClickListener(ScheduleClockInListFragment fragment, String s) {
        this.fragment = fragment;
        this.scheduleId = s;
    }

    @Override
    public void onClick(View v) {
        if (fragment.explainPopup != null && fragment.explainPopup.isShowing()) {
            fragment.explainPopup.dismiss();
        }
        fragment.requestParams.put("data.remark", fragment.remarkInput.getText().toString());
        // Kept so that ClockInMessageHandler can copy it into the tapped schedule when the save
        // succeeds.
        fragment.remark = fragment.remarkInput.getText().toString();
        // A non-empty schedule id sends ScheduleNoteSave. Plain taps always pass "", so they send
        // SaveSupplementNoteRequest.
        if (!TextUtils.isEmpty(scheduleId)) {
            fragment.submitRegisterWithSchedule();
        } else {
            fragment.submitRegister();
        }
    }
}
