/*
 * Opens the adapter's edit Activity for one cart row when its modify area is tapped. The row's
 * CartItem is read from the delete icon's tag and wrapped in a one-item selectedList. It is sent
 * together with the adapter's hook values, so a subclass's overrides reach the edit screen.
 */
package com.wellavan.lightapp.product.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class DmsCartModifyListener implements View.OnClickListener{
	DmsCartAdapter adapter;
	DmsCartAdapter.ViewHolder holder;
	
	DmsCartModifyListener(DmsCartAdapter adapter, DmsCartAdapter.ViewHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Read at click time, because the holder is reused for other items as rows recycle.
		CartItem item=(CartItem) holder.deleteIcon.getTag();
		Class<? extends Activity> activity  = adapter.getActivityClass();
		Intent intent=new Intent(adapter.context,
				activity);
		List<CartItem> selectedList=new ArrayList<CartItem>();
		selectedList.add(item);
		// Gift items go under pdCacheGift with modifyType "2"; all other items go under pdCache
		// with "1".
		if (item.isGift() != null && item.isGift()) {//赠品
			intent.putExtra("pdCacheGift", item);
			intent.putExtra("modifyType", "2");
		} else {
			intent.putExtra("pdCache", item);
			intent.putExtra("modifyType", "1");
		}
		intent.putExtra("priceName", adapter.getPriceName());
		intent.putExtra("isShowHistory", adapter.isShowHistory());
		intent.putExtra("isRelInventory", adapter.isRelInventory());
		intent.putExtra("isProductCountCanZero", adapter.isProductCountCanZero());
		intent.putExtra("isProductModifyPriceCanZero", adapter.isProductModifyPriceCanZero());
		intent.putExtra("isCanModifyPrice", adapter.isCanModifyPrice());
		intent.putExtra("isLimitPrice", adapter.isLimitPrice());
		intent.putExtra("isJT", adapter.isJT);
        // Sent only when a cached record exists for this function; its code is the customer id.
        CacheItem customer = JxcCacheManager.getInstance(adapter.context).loadCmCache(adapter.function);
        if (customer != null) {
            intent.putExtra("cmId", customer.getCode());
        }
		intent.putExtra("isModify", true);
		intent.putExtra("isShowPrice", adapter.isPurchaseEnabled());
		// The context is cast to Activity here, and the result comes back to that Activity with
		// request code 1002.
		intent.putExtra("selectedList", (Serializable)selectedList);
        ((Activity)adapter.context).startActivityForResult(intent, 1002);
	}

}
