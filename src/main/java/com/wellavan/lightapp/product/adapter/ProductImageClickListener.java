/*
 * Opens the full-view product detail screen for the product stored as the tag of a given image
 * view; the tag is read at click time, so it follows whatever product the row was last bound to.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.wellavan.lightapp.product.ProductDetailFullViewActivity;
import com.wellavan.lightapp.product.model.Product;

class ProductImageClickListener implements View.OnClickListener {

	final ProductListAdapter owner;
	final ImageView imageView;

	ProductImageClickListener(ProductListAdapter adapter, ImageView productImageView) {
		owner = adapter;
		imageView = productImageView;
	}

	public void onClick(View view) {
		Product product = (Product) imageView.getTag();
		Intent i = new Intent(owner.getContext(), ProductDetailFullViewActivity.class);
		i.putExtra("product", product);
		owner.getContext().startActivity(i);
	}
}
