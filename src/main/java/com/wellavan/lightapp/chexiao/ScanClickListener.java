/*
 * Opens the code scanner and waits for its result. 102 is the request code that comes back to the
 * activity's onActivityResult with the scan.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.view.View;

import com.wellavan.base.qr.OrderCaptureActivity;

/**
 * 扫码按钮点击监听。
 */
class ScanClickListener implements View.OnClickListener {

	final CheLiangKuCunActivity activity;
	ScanClickListener(CheLiangKuCunActivity activity) { this.activity = activity; }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.mContext, OrderCaptureActivity.class);
		activity.startActivityForResult(intent, 102);
	}
}
