package com.wellavan.lightapp.product.adapter;

import android.content.Context;

import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.QueryOptions;

import java.util.List;

/**
 * The product list of a distributor order: the purchase order list, with the settings its
 * detail and edit screens are opened with under the names those screens' listeners read.
 */
public class DmsOrderAdapter extends OrderProductAdapter {

	/** Whether counts are entered in whole packs. */
	boolean jt = false;

	/** The customer (its cache key) the order is for; the picker's hint carries it. */
	String cmId = "";

	public DmsOrderAdapter(Context context, List<Product> products) {
		super(context, products);
	}

	@Override
	public void applyConfig(QueryOptions options) {
		super.applyConfig(options);
		if (options != null) {
			cmId = options.hint;
		}
	}

	/** 价格标签名称 */
	public String getPriceLabel() {
		return getPriceName();
	}

	/** 订单标签名称 */
	public String getOrderLabel() {
		return getTitleName();
	}

	/** How a modified count is applied on the detail screen. */
	public String getCountMode() {
		return "default";
	}

	/** 是否显示价格 */
	public boolean isPriceShown() {
		return PurchaseConfig.getInstance().isPriceVisible();
	}
}
