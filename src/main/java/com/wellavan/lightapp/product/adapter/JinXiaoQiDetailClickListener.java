/*
 * Opens the JinXiaoQi product detail screen for the product tagged on a row's checkbox. It passes
 * the product's pdId together with the adapter's current selection list.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.wellavan.lightapp.product.ProductDetailActivityNewForJinXiaoQi;
import com.wellavan.lightapp.product.model.Product;

import java.io.Serializable;

class JinXiaoQiDetailClickListener implements View.OnClickListener {

	final JinXiaoQiProductAdapter adapter;
	final CheckBox checkBox;
	
	JinXiaoQiDetailClickListener(JinXiaoQiProductAdapter adapter,CheckBox checkBox) {
		this.adapter= adapter;
		this.checkBox=checkBox;
	}
	
	@Override
	public void onClick(View v) {
		Product p = (Product)checkBox.getTag();
		Intent intent = new Intent(adapter.getContext(),ProductDetailActivityNewForJinXiaoQi.class);
		intent.putExtra("pdId", p.getPdId());
		// getSelectedItems returns the ArrayList created in BaseProductSelectAdapter, which is
		// never replaced, so the Serializable cast holds.
		intent.putExtra("selected", (Serializable)adapter.getSelectedItems());
		adapter.getContext().startActivity(intent);
	}
}
