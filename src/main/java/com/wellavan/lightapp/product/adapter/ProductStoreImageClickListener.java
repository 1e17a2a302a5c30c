/*
 * Opens the full-view product detail screen for the product stored on the row's image tag, passing
 * its id as "pdId" and starting the screen from the adapter's context.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.wellavan.lightapp.product.ProductDetailFullViewActivity;
import com.wellavan.lightapp.product.model.Product;

/**
 * 图片点击监听器
 */
class ProductStoreImageClickListener implements View.OnClickListener {
	final ProductStoreAdapter ProductStoreAdapter;
	final ImageView ivProductImage;

	ProductStoreImageClickListener(ProductStoreAdapter productStoreAdapter, ImageView ivProductImage) {
		ProductStoreAdapter = productStoreAdapter;
		this.ivProductImage = ivProductImage;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(ProductStoreAdapter.getContext(),
				ProductDetailFullViewActivity.class);
		// The tag is set by ProductStoreAdapter.bindView before this listener is attached.
		intent.putExtra("pdId", ((Product) ivProductImage.getTag()).getProductId());
		ProductStoreAdapter.getContext().startActivity(intent);
	}
}
