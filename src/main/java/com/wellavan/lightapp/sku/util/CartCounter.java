/*
 * Keeps one shared counter, created from the application context on the first getInstance call. It
 * counts cart items for a selection total: a checkable item counts only when it is checked, and
 * any other item always counts.
 */
package com.wellavan.lightapp.sku.util;

import android.content.Context;

import com.wellavan.base.db.jxccache.CartItem;

import java.util.List;

public class CartCounter {
	private Context context;
	private static CartCounter instance;
	private CartCounter(Context context){
		this.context = context.getApplicationContext();
	}
	
	public static CartCounter getInstance(Context context){
		if(instance == null){
			instance = new CartCounter(context);
		}
		return instance;
	}
	/**
	 * 计算已选商品数目
	 * @param data
	 * @return int
	 */
	public int countChecked(List<CartItem> data){
		int count = 0;
		if(data != null){
			for(int i = 0; i < data.size(); i++){
				CartItem item = data.get(i);
				// A null checkable flag counts as not checkable. For example, the items [checkable
				// unchecked, checkable checked, checkable null] give 2.
				if(item.getCheckable() != null && item.getCheckable()){
					if(item.getChecked() != null && item.getChecked()){
						count ++;
					}
				}else{
					count ++;
				}
			}
		}
		return count;
	}
	
}
