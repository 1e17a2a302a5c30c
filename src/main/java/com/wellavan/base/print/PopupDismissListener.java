/*
 * Resets the type arrow on the settings activity to its downward image whenever the popup is
 * dismissed.
 */
package com.wellavan.base.print;

import android.widget.PopupWindow;

import com.welmerex.wellavan.client.R;

/**
 *  popup关闭后，箭头朝下
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

	final PrintSettingActivity activity;
	PopupDismissListener(PrintSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
		activity.typeArrowImage.setImageResource(R.drawable.sanjiao_xia);
	}

	
}
