/*
 * Cart adapter for return documents. It opens the return-goods detail screen and labels prices
 * with the return price text. It also turns off the minimum-number warning, the stock pass in
 * checkCart, duplicate highlighting and the enabled-stock display. All other checks and row
 * drawing come from CartAdapter.
 */
package com.wellavan.lightapp.product.adapter;

import android.app.Activity;
import android.content.Context;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.ProductDetailActivityNewForReturnGoods;

import java.util.List;

public class ReturnGoodsCartAdapter extends CartAdapter {

	private boolean returnMode = false;
	
	public ReturnGoodsCartAdapter(Context context, List<CartItem> items, boolean isJt, String cmdId) {
		super(context, items, isJt, cmdId);
	}
	
	@Override
	public Class<? extends Activity> getDetailActivity() {
		return ProductDetailActivityNewForReturnGoods.class;
	}

	@Override
	public String getPriceLabel() {
		return ExmobiApp.getInstance().getString(R.string.rg_price);
	}
	
	public void setReturnMode(boolean returnMode) {
		this.returnMode = returnMode;
	}
	
	@Override
	public boolean isStockCheckOn() {
		return false;
	}
	
	/**
	 * Being false also sends isRelInventory false to the detail screen.
	 */
	@Override
	public boolean isRelInventory() {
		return false;
	}
	
	@Override
	public boolean isHighlightDuplicate() {
		return false;
	}
	
	@Override
	public boolean isShowEnableStock() {
		return false;
	}
}
