/*
 * Click handler for the no-data view: shows a progress dialog and requests products again with the
 * activity's current spec, giving a retry after an empty or failed load.
 */
package com.wellavan.lightapp.syorder.product;

import android.view.View;

/**
 * 点击无数据提示后重新请求商品列表
 * 
 */
class SelectConfirmListener implements View.OnClickListener {
	final SyProductSelectActivity activity;

	SelectConfirmListener(SyProductSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showProgressDialog("");
		activity.requestProducts(activity.param.spec);
	}
}
