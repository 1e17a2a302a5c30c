/*
 * Click listener that finishes the AlipaySureActivity it was built with, closing that screen.
 */
package cn.com.velnotor.bsintegpay;

import android.view.View;

class AlipaySureCloseListener implements View.OnClickListener {
	AlipaySureActivity activity;
	
	AlipaySureCloseListener(AlipaySureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
