/*
 * Click listener that finishes the WeChatSureActivity it was built with; it is bound to that
 * screen's back button.
 */
package cn.com.velnotor.bsintegpay;

import android.view.View;

class WeChatSureCloseListener implements View.OnClickListener {
	WeChatSureActivity activity;
	
	WeChatSureCloseListener(WeChatSureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
