/*
 * Click listener that finishes the WantToPayActivity it was built with, closing that screen.
 */
package cn.com.velnotor.bsintegpay;

import android.view.View;

class WantToPayCloseListener implements View.OnClickListener {
	WantToPayActivity activity;
	
	WantToPayCloseListener(WantToPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
