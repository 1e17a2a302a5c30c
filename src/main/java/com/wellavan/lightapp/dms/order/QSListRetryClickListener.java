/*
 * Retries loading the sign-off list from the error view, without showing a progress dialog.
 */
package com.wellavan.lightapp.dms.order;

import android.view.View;

/**
 * 重试按钮点击事件监听
 *
 */
class QSListRetryClickListener implements View.OnClickListener {
	final DMSQSListActivity activity;

	QSListRetryClickListener(DMSQSListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestList();
	}
}
