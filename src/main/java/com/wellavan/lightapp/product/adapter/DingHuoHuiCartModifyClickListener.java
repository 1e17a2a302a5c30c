/*
 * Opens the product detail screen to edit one cart row. The row's CartItem and a fixed set of
 * editing flags are packed into the Intent, which is started for result with request code 1002.
 * The result therefore arrives in the hosting Activity's onActivityResult.
 */
package com.wellavan.lightapp.product.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class DingHuoHuiCartModifyClickListener implements View.OnClickListener {
	final DingHuoHuiCartAdapter adapter;
	final DingHuoHuiCartAdapter.ViewHolder holder;

	DingHuoHuiCartModifyClickListener(DingHuoHuiCartAdapter adapter, DingHuoHuiCartAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		CartItem item = (CartItem) holder.deleteIcon.getTag();
		Class<? extends Activity> clazz = adapter.getActivityClass();
		// adapter.context is cast to Activity when the screen is started, so the adapter must be
		// built with an Activity context.
		Intent intent = new Intent(adapter.context, clazz);

		List<CartItem> list = new ArrayList<CartItem>();
		list.add(item);

		// 赠品项以 pdCacheGift 传递，修改类型为2
		if (item.getIsGift() != null && item.getIsGift()) {
			intent.putExtra("pdCacheGift", item);
			intent.putExtra("modifyType", "2");
		} else {
			// Non-gift items take the adapter's modify type, which is "1" for
			// DingHuoHuiCartAdapter.
			intent.putExtra("pdCache", item);
			intent.putExtra("modifyType", adapter.getModifyType());
		}
		intent.putExtra("priceName", adapter.getPriceLabel());
		intent.putExtra("pdId", item.getProductId());
		intent.putExtra("isShowHistory", false);
		intent.putExtra("isRelInventory", false);
		intent.putExtra("isShowEnableStock", false);
		intent.putExtra("isProductCountCanZero", false);
		intent.putExtra("isProductCountCanLessThanZero", false);
		intent.putExtra("isProductModifyPriceCanZero", false);
		intent.putExtra("isCanModifyPrice", true);
		intent.putExtra("isJT", adapter.isJt);
		// The loaded customer cache is dereferenced directly, so one must exist for the adapter's
		// customerId.
		intent.putExtra("cmId", JxcCacheManager.getInstance(adapter.context).loadCmCache(
				adapter.customerId).getId());
		intent.putExtra("isModify", true);
		// The item also travels as a one-element selectedList; ArrayList implements Serializable,
		// so the cast holds.
		intent.putExtra("selectedList", (Serializable) list);
		((Activity) adapter.context).startActivityForResult(intent, 1002);
	}
}
