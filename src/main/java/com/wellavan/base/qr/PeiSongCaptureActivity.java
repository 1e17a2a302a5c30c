/*
 * Delivery scan screen with a transparent window; it opens the scanner, returns a non-empty scan
 * result to its caller, then finishes.
 */
package com.wellavan.base.qr;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.zbar.lib.temp.CaptureActivity;

/**
 * 配送二维码扫描返回类.
 */
public final class PeiSongCaptureActivity extends WqBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ColorDrawable(0) is a fully transparent color, so the window draws no background.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		Intent i = new Intent(mContext, CaptureActivity.class);
		i.putExtra("title",
				getResources().getText(R.string.order_qr));
		i.putExtra("tips",
				getResources().getText(R.string.cuslogin_scan_tips));
		startActivityForResult(i, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null
				&& !TextUtils.isEmpty(data.getStringExtra("result"))) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The text is packed as a Bundle holding "result" inside the "qrResult" extra. No
			// event is posted here, so only the caller that started this screen receives it.
			bundle.putString("result", data.getStringExtra("result"));
			intent.putExtra("qrResult", bundle);
			setResult(RESULT_OK, intent);
		}
		// Cancelled or empty scans finish without setResult, so the caller gets RESULT_CANCELED.
		finish();
	}
}
