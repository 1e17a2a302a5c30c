/*
 * On click, builds a ConfirmDialog with an empty title and the submit question, passing itself to
 * SubmitConfirmListener so a button1 press submits through this listener's activity.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * Asks the user to confirm submitting the order.
 */
class XiaoShouDanSubmitClickListener implements View.OnClickListener {
    final XiaoShouDanSubmitActivity activity;

    XiaoShouDanSubmitClickListener(XiaoShouDanSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A new dialog is created on every click rather than reused.
        new ConfirmDialog(activity.mContext, "", activity.getString(R.string.xs_submit_ask),
                ConfirmDialog.STYLE, new SubmitConfirmListener(this)).show();
    }
}
