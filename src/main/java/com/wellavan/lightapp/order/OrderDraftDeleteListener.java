/*
 * Reacts to the delete action on a row in the draft order list by asking the user to confirm
 * first.
 */
package com.wellavan.lightapp.order;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.order.adapter.DraftOrderAdapter;
import com.wellavan.lightapp.order.model.OrderInfo;

class OrderDraftDeleteListener implements DraftOrderAdapter.OnDeleteClickListener {
    final OrderListActivity activity;

    OrderDraftDeleteListener(final OrderListActivity orderListActivity) {
        this.activity = orderListActivity;
    }

    @Override
    public void onDelete(final OrderInfo orderInfo) {
        // The dialog has an empty title and the delete-draft message.
        // OrderDraftDeleteConfirmListener keeps the clicked OrderInfo so that the confirmed action
        // acts on that same row.
        final ConfirmDialog confirmDialog = new ConfirmDialog(this.activity.mContext, "",
        		this.activity.getString(R.string.delete_order_draft_tips),
                ConfirmDialog.TYPE_CONFIRM, new OrderDraftDeleteConfirmListener(this, orderInfo));
        confirmDialog.show();
    }
}
