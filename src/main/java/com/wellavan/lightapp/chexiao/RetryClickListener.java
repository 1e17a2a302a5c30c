/*
 * Retries the vehicle-info load: it reaches the activity through the failed callback and calls
 * sendCheckRequest.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

/**
 * 加载失败后点击重试。
 */
class RetryClickListener implements View.OnClickListener {

	final PanDianLoadCallback callback;
	RetryClickListener(PanDianLoadCallback callback) { this.callback = callback; }

	@Override
	public void onClick(View view) {
		callback.activity.sendCheckRequest();
	}
}
