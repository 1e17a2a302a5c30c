package com.wellavan.lightapp.product.adapter;

import android.content.Context;

import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.product.listener.OnItemListener;
import com.wellavan.base.db.jxccache.CartItem;

import java.util.List;

/**
 * 销售购物车列表：行显示与校验同 ProductCartAdapter，合计按购物车缓存键计算。
 */
public class SalesCartAdapter extends ProductCartAdapter {

	private final List<CartItem> cartItems;

	/** 是否按批次销售（销售权限中的设置） */
	final boolean batchSales;

	public SalesCartAdapter(Context context, List<CartItem> items, boolean batchSales, String cacheKey) {
		super(context, items, cacheKey);
		this.cartItems = items;
		this.batchSales = batchSales;
	}

	public void setOnItemListener(OnItemListener listener) {
		setListener(listener);
	}

	/**
	 * 是否有未填写数量或单价的商品
	 */
	public boolean hasEmptyInput() {
		for (CartItem item : cartItems) {
			if (item.getCount() == null || item.getPrice() == null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 提交前的购物车校验（数量、单价、合计金额）
	 */
	public ListState checkGiftSelection() {
		return validateCart(true);
	}
}
