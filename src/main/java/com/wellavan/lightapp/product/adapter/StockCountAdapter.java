/*
 * Adapts OrderSelectProductAdapter for stock display by overriding its hooks with fixed answers
 * and by building its own stock text; the detail screen is the full-view product activity.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.ProductDetailFullViewActivity;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

import java.util.List;

/**
 * 库存商品适配器
 * 
 */
public class StockCountAdapter extends OrderSelectProductAdapter {

	public StockCountAdapter(Context pContext, List<Product> pList) {
		super(pContext, pList);
	}

	@Override
	public String getStockText(Product product) {
		// Joins the real and the enable stock into one line, eight spaces apart. Each value is
		// parsed with 0 as fallback and formatted with the product's unit, so a missing value
		// reads as zero.
		return getContext().getString(R.string.real_store_count)
				+ "："
				+ ProductPriceHelper.formatQuantityWithUnit(product.getProductId(),
						StringUtils.parseDoubleOr(product.getRealStock(), 0.00d), countCanZero,true)
				+ "        "
				+ getContext().getString(R.string.enable_store_count)
				+ "："
				+ ProductPriceHelper.formatQuantityWithUnit(product.getProductId(),
						StringUtils.parseDoubleOr(product.getEnableStock(), 0.00d), countCanZero,true);
	}

	@Override
	public boolean isCheckable() {
		return false;
	}
	
	@Override
	public boolean isShowEnableStock(){
		return false;
	}

	@Override
	public String getSaleTabName() {
		return getContext().getString(R.string.count_label);
	}

	@Override
	public String getModeKey() {
		return "default";
	}

	@Override
	public boolean isCountCanZero() {
		return false;
	}

	@Override
	public Class<?> getDetailActivity() {
		return ProductDetailFullViewActivity.class;
	}

	@Override
	public boolean isStockShown() {
		return true;
	}
}
