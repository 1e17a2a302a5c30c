/*
 * Forwards any click on the view it is attached to to the activity's submitVerifyCode.
 */
package com.wellavan.base.login.fragment.activity;

import android.view.View;

class BindSubmitClickListener implements View.OnClickListener {
	
	final AccountSafeBindActivity activity;
	
	BindSubmitClickListener( AccountSafeBindActivity a ) {
		activity = a;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.submitVerifyCode();
	}
}
