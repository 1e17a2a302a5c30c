/*
 * Opens the product selection page for a WqSelectProducts call: it registers the plugin with
 * EventCenter before starting ProductSelectActivityNew with the plugin's QueryConfig as the
 * "param" extra, so no reply is missed.
 */
package com.wellavan.h5.product;

import android.content.Intent;

import com.welmerex.gaea.client.event.EventCenter;
import com.wellavan.lightapp.product.ProductSelectActivityNew;

class SelectProductsTask implements Runnable {
	final WqSelectProducts products;

	SelectProductsTask(WqSelectProducts products) {
		this.products = products;
	}


	@Override
	public void run() {
		EventCenter.getInstance().addObserver(products);
		Intent intent = new Intent(products.activity, ProductSelectActivityNew.class);
		intent.putExtra("param", products.params);
		products.activity.startActivity(intent);
	}
}
