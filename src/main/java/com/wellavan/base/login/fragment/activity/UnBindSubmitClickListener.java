/*
 * Forwards any click on the view it is attached to to the activity's verifyCode.
 */
package com.wellavan.base.login.fragment.activity;

import android.view.View;

class UnBindSubmitClickListener implements View.OnClickListener {
		
	final AccountSafeUnBindActivity activity;
	
	UnBindSubmitClickListener( AccountSafeUnBindActivity a ) {
		activity = a;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.verifyCode();
	}
}
