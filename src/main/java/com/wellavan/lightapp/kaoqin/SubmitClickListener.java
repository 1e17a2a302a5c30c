/*
 * Closes the explain popup when it is showing, then stores the edit box text in submitParams under
 * "data.remark" before choosing the submit call, so the remark is in place when either submit
 * method runs.
 */
package com.wellavan.lightapp.kaoqin;

import android.text.TextUtils;
import android.view.View;

/**
 * Sends the typed remark. Scheduled data (scheduleFlag "1") goes through submitScheduleExplain,
 * everything else through submitExplain.
 */
class SubmitClickListener implements View.OnClickListener {
    final NewKaoQinActy activity;

    SubmitClickListener(NewKaoQinActy acty) {
        activity = acty;
    }

    @Override
    public void onClick(View view) {
        if(activity.explainPopup != null && activity.explainPopup.isShowing()) {
            activity.explainPopup.dismiss();
        }
        
        // An empty box still puts "" under the key, overwriting any earlier remark.
        activity.submitParams.put("data.remark", activity.explainEdit.getText().toString());
        if(!TextUtils.isEmpty(activity.kqData.scheduleFlag) && "1".equals(activity.kqData.scheduleFlag)) {
            activity.submitScheduleExplain();
        }else {
            activity.submitExplain();
        }
    }
}
