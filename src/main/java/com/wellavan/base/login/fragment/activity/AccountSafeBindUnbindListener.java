/*
 * Click listener that sets the bind screen's step field to 1 and then redraws it; the step must be
 * set before showStep reads it.
 */
package com.wellavan.base.login.fragment.activity;

import android.view.View;

class AccountSafeBindUnbindListener implements View.OnClickListener{
	final AccountSafeBindActivity activity;

	AccountSafeBindUnbindListener(AccountSafeBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View clk) {
		activity.step = 1;
		activity.showStep();
	}
}
