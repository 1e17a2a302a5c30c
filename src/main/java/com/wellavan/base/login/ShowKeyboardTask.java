/*
 * A Runnable that raises the soft keyboard for LoginCheck2Activity's first code input when it
 * runs.
 */
package com.wellavan.base.login;

import com.welmerex.gaea.client.util.StringUtils;

class ShowKeyboardTask implements Runnable {

	final LoginCheck2Activity activity;

	ShowKeyboardTask(LoginCheck2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		StringUtils.showSoftInput(activity.codeInput1);
	}
}
