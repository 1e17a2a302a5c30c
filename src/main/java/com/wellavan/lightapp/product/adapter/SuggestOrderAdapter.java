package com.wellavan.lightapp.product.adapter;

import android.content.Context;

import com.wellavan.lightapp.product.model.Product;

import java.util.List;

/**
 * 建议订单的商品列表：与订货商品列表相同，服务器建议的明细作为初始选中项传入。
 */
public class SuggestOrderAdapter extends OrderProductAdapter {

	/** "fenxiao" 为分销订单，其他为采购订单 */
	String channelType;

	public SuggestOrderAdapter(Context context, List<Product> products) {
		super(context, products);
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}
}
