/*
 * Specializes DmsCartAdapter with fixed answers: purchase is enabled, no price limit is enforced
 * and inventory is not related. Whether prices can be edited follows OrderPermission.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.dms.chepuxiaoshou.permission.OrderPermission;

import java.util.List;

public class DmsCpCartAdapter extends DmsCartAdapter {

	public DmsCpCartAdapter(Context context,List<CartItem> items,boolean jt, String ys ) {
		super(context,items,jt,ys);
	}

	@Override
	public boolean isPurchaseEnabled() {
		return true;
	}
	
	/**
	 * 是否强制限价
	 * @return
	 */
	@Override
	public boolean isLimitPrice() {
		return false;
	}
	
	/**
	 * 是否可修改价格
	 * @return
	 */
	@Override
	public boolean isCanModifyPrice(){
		// The permission singleton is read on every call, so the answer reflects the current
		// permission each time the adapter asks.
		return OrderPermission.getInstance().canModifyPrice();
	}
	
	@Override
	public boolean isRelInventory() {
		return false;
	}
	
    
}
