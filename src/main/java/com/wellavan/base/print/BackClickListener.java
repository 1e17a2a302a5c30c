/*
 * Forwards each click on the view it is registered with to back() on the PrintSettingStepActivity
 * given at construction.
 */
package com.wellavan.base.print;

import android.view.View;

/**
 * 返回上一步
 */
class BackClickListener implements View.OnClickListener {

	final PrintSettingStepActivity activity;

	BackClickListener(PrintSettingStepActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.back();
	}

}
