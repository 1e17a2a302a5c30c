/*
 * Closes the explain popup window when its close button is clicked. The null and isShowing checks
 * make a click with no open popup do nothing.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

/**
 * 关闭popupwindow按钮点击监听
 *
 */
class PopupCloseListener implements View.OnClickListener {

	final NewScheduleDakaActy activity;
	
	PopupCloseListener(NewScheduleDakaActy acty){
		
		activity = acty;
	}
	
	@Override
	public void onClick(View view) {
		if (activity.explainPopup != null && activity.explainPopup.isShowing()) {
			activity.explainPopup.dismiss(); // 关闭popupwindow
		}
	}
}
