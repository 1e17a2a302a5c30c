/*
 * Opens the product selection screen for a WqSelectProducts request when run, handing over its
 * params as the "param" extra.
 */
package com.wellavan.h5.product;

import android.content.Intent;

import com.welmerex.gaea.client.event.ActivityEventBus;
import com.wellavan.lightapp.product.ProductSelectActivity;

/**
 * 调用商品选择窗口
 */
class ProductSelectStarter implements Runnable {

	final WqSelectProducts products;

	ProductSelectStarter(WqSelectProducts products) {
		this.products = products;
	}

	@Override
	public void run() {
		// The request is registered as an activity-event observer before the screen starts, so it
		// is listening from launch onward.
		ActivityEventBus.getInstance().addObserver(products);
		Intent intent = new Intent(products.activity, ProductSelectActivity.class);
		intent.putExtra("param", products.params);
		products.activity.startActivity(intent);
	}
}
