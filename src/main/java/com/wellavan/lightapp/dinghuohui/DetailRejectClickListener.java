/*
 * Only button1 acts. It calls confirmOrder with the order's getPictureUrl value, the fixed string
 * "1", the order code and an empty last argument, differing from the approve handler only in that
 * string.
 */
package com.wellavan.lightapp.dinghuohui;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DetailRejectClickListener implements ConfirmDialog.ConfirmDialogListener {
    final DingHuoHuiDetailActivity activity;

    DetailRejectClickListener(DingHuoHuiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button1:
            activity.confirmOrder(activity.order.getPictureUrl(), "1", activity.order.getCode(), "");
            break;
        default:
            break;
        }
    }
}
