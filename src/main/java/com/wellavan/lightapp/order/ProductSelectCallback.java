/*
 * Handles product input for the cart and does nothing until the cart adapter exists. Once it does,
 * each input recomputes totals and empties the adapter when no customer is cached for the cache
 * key. It shows a toast with checkCart's text when the cart check fails. Submit and clear are
 * ignored.
 */
package com.wellavan.lightapp.order;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.product.listener.OnTextListener;

class ProductSelectCallback implements OnTextListener{

	final OrderCartActivity activity;

	ProductSelectCallback(OrderCartActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onInput(String text) {
	    //获取缓存中订单商品列表
	    if( activity.cartAdapter == null){
	        return;
	    }
	    
	    activity.refreshTotals();
	    
	    if(JxcCacheManager.getInstance(activity.mContext).loadCmCache(activity.cacheKey) == null){
	        activity.cartAdapter.clearAll();
	    }
	    
	    if(!activity.cartAdapter.checkCart(true).checked){
	        activity.showToast(activity.cartAdapter.checkCart(true).text);
	    }
	}
	@Override
	public void onSubmit(String curText) {
		
	}
	@Override
	public void onClear() {
		
	}
}
