/*
 * Switches one product row between showing every unit and only the selected unit when its arrow is
 * tapped. It records the choice in the adapter so the next bind keeps it.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellavan.lightapp.product.model.Product;

/**
 * 展开收起图标监听器
 */
class ProductStoreExpandToggleListener implements View.OnClickListener {

	final ProductStoreAdapter adapter;

	final LinearLayout llCount;

	final ImageView ivArrow;

	final Product product;

	ProductStoreExpandToggleListener(ProductStoreAdapter productStoreAdapter, LinearLayout llCount,
			ImageView ivArrow, Product product) {

		adapter = productStoreAdapter;
		this.llCount = llCount;
		this.ivArrow = ivArrow;
		this.product = product;

	}

	@Override
	public void onClick(View v) {
		// The tapped view is the arrow, whose tag holds the current state; each branch adds the id
		// to one list and removes one occurrence from the other.
		if ("close".equals(v.getTag().toString())) {/* 执行展开 */
			adapter.showAllCounts(llCount, ivArrow);
			adapter.expandedIds.add(product.getProductId());
			if (adapter.collapsedIds.contains(product.getProductId())) {
				adapter.collapsedIds.remove(product.getProductId());
			}
		} else {/* 执行收起 */
			adapter.showCountsForUnit(llCount, product.getSelectedUnitId(), ivArrow);
			adapter.collapsedIds.add(product.getProductId());
			if (adapter.expandedIds.contains(product.getProductId())) {
				adapter.expandedIds.remove(product.getProductId());
			}
		}
	}
}
