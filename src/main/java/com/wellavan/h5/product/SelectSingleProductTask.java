/*
 * Opens the selection page for a WqSelectSingleProduct call: the plugin is registered with
 * EventCenter before ProductSelectActivityNew starts with its QueryConfig as the "param" extra, so
 * the chosen product's event reaches it.
 */
package com.wellavan.h5.product;

import android.content.Intent;

import com.welmerex.gaea.client.event.EventCenter;
import com.wellavan.lightapp.product.ProductSelectActivityNew;

class SelectSingleProductTask implements Runnable {
	final WqSelectSingleProduct product;

	SelectSingleProductTask(WqSelectSingleProduct product) {
		this.product = product;
	}


	@Override
	public void run() {
		EventCenter.getInstance().addObserver(product);
		Intent intent = new Intent(product.activity, ProductSelectActivityNew.class);
		intent.putExtra("param", product.params);
		product.activity.startActivity(intent);
	}
}
