/*
 * Forwards the cancel window's cancel callback to the detail activity, which deletes the given
 * order.
 */
package com.wellavan.lightapp.syorder;

import com.wellavan.lightapp.syorder.model.SalesOrder;

// 订单操作的监听器
class DetailActionListener implements CancelWindow.OnCancelListener {
	final SyOrderDetailActivity activity;

	DetailActionListener(SyOrderDetailActivity activity) {
		this.activity = activity;
	}

	public void onCancel(SalesOrder order) {
		activity.deleteOrder(order);
	}
}
