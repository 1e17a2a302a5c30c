/*
 * Confirms the remark popup: closes the popup if it is open, stores the typed text under
 * data.remark in submitParams, then submits. The text is stored first, so the parameters already
 * hold it when submitExplain runs.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

/**
 * 补充说明页面按钮点击监听
 *
 */
class RemarkConfirmListener implements View.OnClickListener {

	final NewScheduleDakaActy activity;
	
	RemarkConfirmListener(NewScheduleDakaActy  acty){
		
		activity = acty;
	}
	
	@Override
	public void onClick(View view) {
		if (activity.explainPopup != null && activity.explainPopup.isShowing()) {
			activity.explainPopup.dismiss(); // 先关闭popupWindow
		}
		activity.submitParams.put("data.remark", activity.explainEdit.getText().toString());
		activity.submitExplain();
	}
}
