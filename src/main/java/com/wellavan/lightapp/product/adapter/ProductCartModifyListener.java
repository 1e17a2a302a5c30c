/*
 * Opens ProductDetailActivityNewPanDian to edit one row of DmsPanDianCartAdapter. It sends the
 * tagged CartItem, a one-item selectedList, isJT, the adapter's function and isModify.
 */
package com.wellavan.lightapp.product.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.ProductDetailActivityNewPanDian;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class ProductCartModifyListener implements View.OnClickListener{
	DmsPanDianCartAdapter adapter;
	DmsPanDianCartAdapter.ViewHolder holder;
	
	ProductCartModifyListener(DmsPanDianCartAdapter adapter, DmsPanDianCartAdapter.ViewHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		CartItem item = (CartItem) holder.deleteIcon.getTag();
		Intent intent=new Intent(adapter.context,
				ProductDetailActivityNewPanDian.class);
		List<CartItem> selectedList=new ArrayList<>();
		selectedList.add(item);
		intent.putExtra("pdCache", item);
		intent.putExtra("isJT", adapter.isJT);
		intent.putExtra("isModify", true);
		intent.putExtra("function", adapter.function);
		// The adapter's context must be an Activity, because the cast below starts the screen for
		// a result with request code 1002.
		intent.putExtra("selectedList", (Serializable)selectedList);
		((Activity)adapter.context).startActivityForResult(intent, 1002);
	}

}
