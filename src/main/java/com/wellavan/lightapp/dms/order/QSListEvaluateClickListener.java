/*
 * Opens the sign-off evaluation detail for the current order when the evaluation entry is clicked.
 */
package com.wellavan.lightapp.dms.order;

import android.content.Intent;
import android.view.View;

import com.wellavan.lightapp.dms.caigouruku.DMSCGRKQianShouPingJiaDetailActivity;

/**
 * 评价按钮点击事件监听
 *
 */
class QSListEvaluateClickListener implements View.OnClickListener {
	final DMSQSListActivity activity;

	QSListEvaluateClickListener(DMSQSListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.mContext, DMSCGRKQianShouPingJiaDetailActivity.class);
		// The order id from the list's "orderId" extra is forwarded under the different key
		// "order_id".
		intent.putExtra("order_id", activity.getIntent().getStringExtra("orderId"));
		activity.startActivity(intent);
	}
}
