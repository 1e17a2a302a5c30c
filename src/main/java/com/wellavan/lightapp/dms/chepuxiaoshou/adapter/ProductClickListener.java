/*
 * Opens the full product detail screen for the LocalPd tagged on a row's cart area, passing its id
 * as the pdId extra. The screen is started for a result with request code 1002, so the adapter's
 * context must be an Activity for the cast to succeed.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.wellavan.base.db.cp.LocalPd;
import com.wellavan.lightapp.product.ProductDetailFullViewActivity;

/**
 * 点击产品 进入详情页面
 */
class ProductClickListener implements View.OnClickListener {
	final CartProductAdapter adapter;
	final RelativeLayout layout;

	ProductClickListener(CartProductAdapter adapter, RelativeLayout layout) {
		this.adapter = adapter;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		LocalPd localPd = (LocalPd) layout.getTag();
		Intent intent = new Intent(adapter.getContext(),ProductDetailFullViewActivity.class);
		intent.putExtra("pdId",localPd.getId());
		((Activity)adapter.getContext()).startActivityForResult(intent, 1002);
	}
}
