/*
 * Runnable that opens the product selection screen for a single-product request, passing its
 * params under the "param" extra.
 */
package com.wellavan.h5.product;

import android.content.Intent;

import com.welmerex.gaea.client.event.ActivityEventBus;
import com.wellavan.lightapp.product.ProductSelectActivity;

/**
 * 调用商品选择窗口
 */
class SingleProductSelectStarter implements Runnable {
	final WqSelectSingleProduct product;

	SingleProductSelectStarter(WqSelectSingleProduct product) {
		this.product = product;
	}

	@Override
	public void run() {
		// Registration comes before startActivity, so the request observes activity events raised
		// by the screen it launches.
		ActivityEventBus.getInstance().addObserver(product);
		Intent intent = new Intent(product.activity, ProductSelectActivity.class);
		intent.putExtra("param", product.params);
		product.activity.startActivity(intent);
	}
}
