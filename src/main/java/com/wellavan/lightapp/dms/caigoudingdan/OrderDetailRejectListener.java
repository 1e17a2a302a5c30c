/*
 * Reject remark handler: submits the entered remark with action code "2", the counterpart of the
 * approve handler's "1".
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import com.wellavan.lightapp.order.CancelOrderWindow;

class OrderDetailRejectListener implements CancelOrderWindow.CancelRemarkListener {
	final DMSCGOrderDetailActivity activity;

	OrderDetailRejectListener(
			final DMSCGOrderDetailActivity activity) {
		super();
		this.activity = activity;
	}

	public void onSubmit(String remark) {
		this.activity.submitAction("2", remark);
	}
}
