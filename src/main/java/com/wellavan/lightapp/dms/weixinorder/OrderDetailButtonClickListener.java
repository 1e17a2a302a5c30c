/*
 * Confirm-dialog listener for the order detail screen: only a press on button1 calls submitCancel
 * on the activity, and every other button is ignored.
 */
package com.wellavan.lightapp.dms.weixinorder;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class OrderDetailButtonClickListener implements ConfirmDialog.ConfirmDialogListener {

    final DMSWeiXinOrderDetailActivity activity;

    OrderDetailButtonClickListener(DMSWeiXinOrderDetailActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.button1:
            activity.submitCancel();
            break;
        default:
            break;
        }
    }

}
