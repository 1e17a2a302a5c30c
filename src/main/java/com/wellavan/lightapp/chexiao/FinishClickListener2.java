package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.wellavan.compons.view.ConfirmDialog;

/**
 * Finishes the activity whichever dialog button is pressed, because the view is not checked.
 */
class FinishClickListener2 implements ConfirmDialog.ConfirmDialogListener {
	final XiaoShouDanTianXieActivity activity;

	FinishClickListener2(final XiaoShouDanTianXieActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
