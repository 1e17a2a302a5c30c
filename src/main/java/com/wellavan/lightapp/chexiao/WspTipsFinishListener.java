/*
 * Closes XiaoShouDanTianXieActivity whichever button of its dialog is pressed, since the clicked
 * view is not examined.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.wellavan.compons.view.ConfirmDialog;

class WspTipsFinishListener implements ConfirmDialog.ConfirmDialogListener {
	final XiaoShouDanTianXieActivity activity;

	WspTipsFinishListener(final XiaoShouDanTianXieActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
