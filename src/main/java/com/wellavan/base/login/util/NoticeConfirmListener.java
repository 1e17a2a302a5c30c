package com.wellavan.base.login.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.wellavan.base.login.model.NoticeMessage;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * The one-button login notice: the button closes it and runs its yes action, if any.
 */
class NoticeConfirmListener implements ConfirmDialog.ConfirmDialogListener {
	final Activity activity;
	final NoticeMessage message;

	NoticeConfirmListener(Activity activity, NoticeMessage message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		LoginUtils.promptDialog.dismiss();
		if (!TextUtils.isEmpty(message.yesJs)) {
			LoginUtils.openVisitMenu(message.yesJs, activity);
		}
	}
}
