/*
 * Dialog listener built after a successful admin transfer. Any click, whatever the view id,
 * restarts the app through LoginHelper.
 */
package com.wellavan.lightapp.deptmanager;

import android.view.View;

import com.welmerex.gaea.client.view.DialogClickListener;
import com.wellavan.base.login.device.LoginHelper;

class LogoutClickListener implements DialogClickListener {

	final CompanyManagerHandler handler;
	final CompanyManagerActivity activity;

	LogoutClickListener(CompanyManagerHandler handler,
			CompanyManagerActivity activity) {
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		LoginHelper.restartApp(activity);
	}
}
