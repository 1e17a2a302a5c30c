/*
 * Opens ProductDetailFullViewActivity for the product stored as the tag of a row's name view,
 * passing it under the "product" extra.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellavan.lightapp.product.ProductDetailFullViewActivity;
import com.wellavan.lightapp.product.model.Product;

class ProductClickListener implements View.OnClickListener
{
	final StockProductAdapter  adapter;
	final TextView nameView;
	ProductClickListener(StockProductAdapter adapter, TextView nameView)
	{
		this.adapter = adapter;
		this.nameView = nameView;
	}

	@Override
    public void onClick(View v)
    {
		// The tag is read at click time, so it is the product that StockProductAdapter.bindView
		// last bound into that row.
		Product product = (Product)nameView.getTag();
		Intent intent = new Intent(adapter.getContext(), ProductDetailFullViewActivity.class);
		intent.putExtra("product", product);
		adapter.getContext().startActivity(intent);
    }
}
