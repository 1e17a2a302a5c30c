/*
 * Click listener that asks the account bind screen to go back to its previous step on each click.
 */
package com.wellavan.base.login.fragment.activity;

import android.view.View;

class AccountSafeBindClickListener implements View.OnClickListener{
	final AccountSafeBindActivity activity;

	AccountSafeBindClickListener(AccountSafeBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View clk) {
		activity.goPreviousStep();
	}
}
