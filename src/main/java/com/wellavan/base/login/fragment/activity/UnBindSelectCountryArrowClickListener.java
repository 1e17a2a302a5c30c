/*
 * Tapping the view opens the same country picker from the unbind screen, which then gets the
 * result under request code 3100.
 */
package com.wellavan.base.login.fragment.activity;

import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginSelectCountryActivity;

class UnBindSelectCountryArrowClickListener implements View.OnClickListener {

	final AccountSafeUnBindActivity activity;
	
	UnBindSelectCountryArrowClickListener( AccountSafeUnBindActivity a ) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, LoginSelectCountryActivity.class);
		activity.startActivityForResult(intent, 3100);
		// This must follow the start call, since it sets the animation for the transition just
		// started.
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

}
