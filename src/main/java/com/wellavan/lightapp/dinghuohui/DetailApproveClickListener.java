/*
 * Only button1 acts. It calls confirmOrder with the order's getPictureUrl value, the fixed string
 * "2", the order code and an empty last argument.
 */
package com.wellavan.lightapp.dinghuohui;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DetailApproveClickListener implements ConfirmDialog.ConfirmDialogListener {
    final DingHuoHuiDetailActivity activity;

    DetailApproveClickListener(DingHuoHuiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button1:
            activity.confirmOrder(activity.order.getPictureUrl(), "2", activity.order.getCode(), "");
            break;
        default:
            break;
        }
    }
}
