/*
 * Forwards every click on its attached view to imgTv.onAction(); the clicked view is not examined.
 */
package com.wellavan.lightapp.kaoqin.view;

import android.view.View;

/**
 * 图标操作点击事件处理器
 */
class ImgOperationTextClickHandler implements View.OnClickListener{

	final CustomKaoqinOperationImgTV imgTv;
	
	ImgOperationTextClickHandler(CustomKaoqinOperationImgTV imgTv) {
		this.imgTv = imgTv;
	}

	@Override
	public void onClick(View v) {
		imgTv.onAction();
	}
}
