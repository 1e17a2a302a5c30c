/*
 * Opens the full-view product detail screen for the product stored as the tag of a row's checkbox
 * in JinXiaoQiProductAdapter, passing only its pdId.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.wellavan.lightapp.product.ProductDetailFullViewActivity;
import com.wellavan.lightapp.product.model.Product;

class FullViewOpenClickListener implements View.OnClickListener {

	final JinXiaoQiProductAdapter adapter;
	final CheckBox checkBox;
	
	FullViewOpenClickListener(JinXiaoQiProductAdapter adapter,CheckBox checkBox) {
		this.adapter= adapter;
		this.checkBox=checkBox;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.getContext(),ProductDetailFullViewActivity.class);
		// The product is read from the tag on click, not when the listener is built, so a recycled
		// row opens the product it currently shows.
		intent.putExtra("pdId", ((Product)checkBox.getTag()).getPdId());
		adapter.getContext().startActivity(intent);
	
	}
}
