/*
 * On click, sends the vehicle check request again through the activity's sendCheckRequest, the
 * same call the retry view makes.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

/**
 * 点击时重新拉取车辆盘点信息。
 */
class RefreshClickListener implements View.OnClickListener {

	final CheLiangPanDianActivity.ResultHandler parentHolder;
	final CheLiangPanDianActivity activity;
	RefreshClickListener(CheLiangPanDianActivity.ResultHandler parentHolder, CheLiangPanDianActivity activity) {
		this.parentHolder = parentHolder;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.sendCheckRequest();
	}
}
