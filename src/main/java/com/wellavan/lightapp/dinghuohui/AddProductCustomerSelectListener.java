/*
 * Records a newly selected customer in the customer cache under the activity's cache key, which is
 * the same key the screen's product caches use.
 */
package com.wellavan.lightapp.dinghuohui;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.CustomerSelectView;

class AddProductCustomerSelectListener implements CustomerSelectView.CustomerSelectListener {
    final AddDingHuoHuiProductActivity activity;

    AddProductCustomerSelectListener(AddDingHuoHuiProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCustomerSelected(CustomerInfo customer) {
    	// The old entry is deleted before the new one is built and saved, so the new selection
    	// replaces any earlier one for this key.
    	JxcCacheManager.getInstance(activity.mContext).deleteCmCache(activity.cacheKey);
    	JxcCacheManager.getInstance(activity.mContext).saveCmCache(JxcCacheManager.getInstance(activity.mContext).toCmCache(customer, activity.cacheKey));
    }
}
