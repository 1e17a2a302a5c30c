/*
 * Maps the order type dialog's button ids onto the activity's submitStatus; only button1 goes on
 * to submit, so the other two buttons record "0" without sending anything.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * button1 sets the submit flag to "1" and submits the order;
 * button2 and button3 set it to "0".
 */
class OrderTypeDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final XiaoShouDanSubmitActivity.ActivityHandler parent;
    final XiaoShouDanSubmitActivity activity;

    OrderTypeDialogListener(XiaoShouDanSubmitActivity.ActivityHandler parent, XiaoShouDanSubmitActivity activity) {
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // Set before submitOrder is called, so the status is already "1" when the order is
                // submitted.
                activity.submitStatus = "1";
                activity.submitOrder();
                break;
            case R.id.button2:
                // Any id other than the three buttons leaves submitStatus unchanged.
                activity.submitStatus = "0";
                break;
            case R.id.button3:
                activity.submitStatus = "0";
                break;
        }
    }
}
