/*
 * Dialog listener for the add-employee screen. Pressing the dialog's first button calls the
 * activity's back(), and any other button does nothing.
 */
package com.wellavan.lightapp.deptmanager;

import android.view.View;

import com.welmerex.gaea.client.view.DialogClickListener;
import com.welmerex.wellavan.client.R;

class EmpBackClickListener implements DialogClickListener {

	final DMAddEmpActivity activity;

	EmpBackClickListener(DMAddEmpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.button1:
			activity.back();
			break;
		}
	}
}
