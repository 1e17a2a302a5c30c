/*
 * Confirm button of the explanation popup: closes the popup, stores the typed text under
 * "data.remark" in the fragment's params and in pendingText, then submits. A non-empty flag, fixed
 * when the listener is built, calls submitScheduleExplain; a null or empty flag calls
 * submitExplain.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.text.TextUtils;
import android.view.View;

class RemarkConfirmListener implements View.OnClickListener {
    final ClockInListFragment fragment;
    final String flag;

    RemarkConfirmListener(ClockInListFragment fragment, String flag) {
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        if (fragment.explainPopup != null && fragment.explainPopup.isShowing())
            fragment.explainPopup.dismiss();
        fragment.params.put("data.remark", fragment.explainEdit.getText().toString());
        fragment.pendingText = fragment.explainEdit.getText().toString();
        if (!TextUtils.isEmpty(flag)) {
            fragment.submitScheduleExplain();
        } else
            fragment.submitExplain();
    }
}
