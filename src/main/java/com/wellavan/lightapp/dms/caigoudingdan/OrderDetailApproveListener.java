/*
 * Approval remark handler: submits the entered remark with action code "1", where the reject
 * handler sends "2".
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import com.wellavan.lightapp.order.CancelOrderWindow;

class OrderDetailApproveListener implements CancelOrderWindow.CancelRemarkListener {
	final DMSCGOrderDetailActivity activity;

	OrderDetailApproveListener(
			final DMSCGOrderDetailActivity activity) {
		super();
		this.activity = activity;
	}

	public void onSubmit(String remark) {
		this.activity.submitAction("1", remark);
	}
}
