package com.wellavan.base.login;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final LoginForbitGuideActivity activity;

	BackClickListener(LoginForbitGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.back();
	}
}
