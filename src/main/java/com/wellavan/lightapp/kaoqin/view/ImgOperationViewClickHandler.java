/*
 * Forwards every click on its attached view to imgTv.onAction(), whichever view was clicked.
 */
package com.wellavan.lightapp.kaoqin.view;

import android.view.View;

class ImgOperationViewClickHandler implements View.OnClickListener {
	final CustomKaoqinOperationImgTV imgTv;
	
	ImgOperationViewClickHandler (CustomKaoqinOperationImgTV imgTv) {
		this.imgTv = imgTv;
	}
	
	@Override
	public void onClick(View v) {
		imgTv.onAction();
	}

}
