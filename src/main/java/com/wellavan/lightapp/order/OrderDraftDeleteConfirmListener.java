/*
 * Confirm-dialog handler created by OrderDraftDeleteListener for one draft order.
 */
package com.wellavan.lightapp.order;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.order.model.OrderInfo;

class OrderDraftDeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final OrderDraftDeleteListener listener;
    final OrderInfo orderInfo;

    OrderDraftDeleteConfirmListener(final OrderDraftDeleteListener listener, final OrderInfo orderInfo) {
        this.listener = listener;
        this.orderInfo = orderInfo;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // Only button1 acts, and it passes the captured draft to confirmOrder. Any other
            // button does nothing here.
            case R.id.button1:
                this.listener.activity.confirmOrder(this.orderInfo);
        }
    }
}
