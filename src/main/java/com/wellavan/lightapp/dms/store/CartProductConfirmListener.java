/*
 * Handles the cart's submit confirmation dialog: button1 copies the cached customer's code and
 * unit and the cart contents into storeParams and submits them, and button2 cancels; both buttons
 * close the dialog and re-enable the submit button.
 */
package com.wellavan.lightapp.dms.store;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.store.helper.StoreCountHelper;

class CartProductConfirmListener implements ConfirmDialog.ConfirmDialogListener{
	final DMSStoreCartActivity activity;
	CartProductConfirmListener(DMSStoreCartActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button1:
			CacheItem cacheCm = JxcCacheManager.getInstance(activity.mContext).loadCmCache(activity.cacheKey);
			activity.storeParams.code = cacheCm.getCode();
			activity.storeParams.unit = cacheCm.getUnit();
			
			// The product list is cleared first so that a second confirmation does not add the
			// same products twice.
			activity.storeParams.products.clear();
			// In ONLY_COUNT mode each cart row is one product; otherwise only the children are
			// sent, so two rows with three and one children send four products and no parent rows.
			if (StoreCountHelper.getInstance().getDisplayType() == StoreCountHelper.DisplayType.ONLY_COUNT) {
				for (CartItem item: activity.cartItems) {
					activity.storeParams.products.add(new ProductInfo(item));
				}
			} else {
				for (CartItem item: activity.cartItems) {
					for (CartItem pi: item.children) {
						activity.storeParams.products.add(new ProductInfo(pi));
					}
				}
			}

			activity.submitReport();
			activity.submitConfirmDialog.dismiss();
			// Re-enabled in both branches, so cancelling also makes the submit button usable
			// again.
			activity.submitButton.setEnabled(true);
			break;
		case R.id.button2:
			activity.submitConfirmDialog.dismiss();
			activity.submitButton.setEnabled(true);
			break;
		}
	}
}
