/*
 * Order scan screen with a transparent window. It opens the scanner and, on a non-empty result,
 * delivers the text both as its activity result and as a ResultEvent through EventCenter, then
 * finishes.
 */
package com.wellavan.base.qr;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.zbar.lib.temp.CaptureActivity;

/**
 * 订单二维码扫描返回类.
 */
public final class OrderCaptureActivity extends WqBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		Intent i = new Intent(mContext, CaptureActivity.class);
		i.putExtra("title",
				getResources().getText(R.string.order_scan));
		i.putExtra("tips",
				getResources().getText(R.string.order_scan_tips));
		startActivityForResult(i, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null
				&& !TextUtils.isEmpty(data.getStringExtra("result"))) {
			Intent intent = new Intent();
			// The text sits in a Bundle under "result", stored as the "qrResult" extra, so callers
			// read it in two steps.
			Bundle bundle = new Bundle();
			bundle.putString("result", data.getStringExtra("result"));
			intent.putExtra("qrResult", bundle);
			setResult(RESULT_OK, intent);

			ResultEvent resultEvent=new ResultEvent();
			resultEvent.returnTo=getIntent().getStringExtra("returnTo");
			// The event carries the same intent passed to setResult, and returnTo from the
			// launching intent.
			resultEvent.data=intent;
			EventCenter.getInstance().notifyObservers(resultEvent);
		}
		// Cancelled or empty scans finish with no result set and no event.
		finish();
	}
}
