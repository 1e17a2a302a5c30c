/*
 * Handles the three buttons of the cart's exit dialog. button1 only closes the dialog, and button2
 * finishes the activity without touching the caches. button4 clears the selected customer, removes
 * the in-memory order entry and deletes both caches for the cache key, then calls back().
 */
package com.wellavan.lightapp.order;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.product.ProductSelectManager;

class OrderCartExitDialogListener implements ConfirmDialog.ConfirmDialogListener{

	final OrderCartActivity activity;

	OrderCartExitDialogListener(OrderCartActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.button1:  // 取消按钮的事件
            activity.backDialog.dismiss();
            break;
        case R.id.button2:  // 确定按钮的事件
            activity.finish();
            break;
        case R.id.button4: //清除按钮的事件
            activity.backDialog.dismiss();
            activity.customerSelectView.setSelectedCustomer(null);
            // The cached customer has to be read before deleteCmCache below, because its code is
            // the key of the entry removed from ProductSelectManager's orderMap; when nothing is
            // cached, the map is left alone.
            CacheItem cahce = JxcCacheManager.getInstance(activity.mContext).loadCmCache(activity.cacheKey);
            if (null != cahce) {
                ProductSelectManager.getInstance().orderMap.remove(""+cahce.getCode());
            }
            JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.cacheKey);
            JxcCacheManager.getInstance(activity.mContext).deleteCmCache(activity.cacheKey);
            activity.back();
            break;
        default:
            break;
        }
    }
}
