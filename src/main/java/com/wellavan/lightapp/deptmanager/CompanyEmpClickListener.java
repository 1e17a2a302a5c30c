/*
 * Dialog click listener for the company manager screen. A press on the dialog's first button asks
 * the activity to transfer to the employee id in the intent's "empid" extra, and other buttons do
 * nothing.
 */
package com.wellavan.lightapp.deptmanager;

import android.content.Intent;
import android.view.View;

import com.welmerex.gaea.client.view.DialogClickListener;
import com.welmerex.wellavan.client.R;

class CompanyEmpClickListener implements DialogClickListener {

	final CompanyManagerActivity activity;
	final Intent intent;

	CompanyEmpClickListener(CompanyManagerActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.button1:
			activity.requestTransfer(intent.getStringExtra("empid"));
			break;
		}
	}
}
