/*
 * Forwards any click to NewKaoQinApplyActy.submitForm and passes along the clicked view unchanged.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

class ApplyViewClickListener implements View.OnClickListener {

	final NewKaoQinApplyActy activity;
	
	ApplyViewClickListener(NewKaoQinApplyActy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitForm(v);
	}
}
