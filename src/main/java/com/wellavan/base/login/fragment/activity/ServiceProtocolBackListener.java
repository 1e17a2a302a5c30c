package com.wellavan.base.login.fragment.activity;

import android.view.View;

class ServiceProtocolBackListener implements View.OnClickListener {

	final ServiceProtocolActivity activity;

	ServiceProtocolBackListener(ServiceProtocolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.back();
	}
}
