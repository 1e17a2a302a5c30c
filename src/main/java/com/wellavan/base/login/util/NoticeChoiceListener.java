package com.wellavan.base.login.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.model.NoticeMessage;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * The two-button login notice: confirm (button1) runs its yes action, cancel (button2) its no
 * action; an action is a menu action (script:, h5: or a page) opened by LoginUtils.openVisitMenu.
 */
class NoticeChoiceListener implements ConfirmDialog.ConfirmDialogListener {
	final Activity activity;
	final NoticeMessage message;

	NoticeChoiceListener(Activity activity, NoticeMessage message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		LoginUtils.promptDialog.dismiss();
		String action = v.getId() == R.id.button1 ? message.yesJs : message.noJs;
		if (!TextUtils.isEmpty(action)) {
			LoginUtils.openVisitMenu(action, activity);
		}
	}
}
