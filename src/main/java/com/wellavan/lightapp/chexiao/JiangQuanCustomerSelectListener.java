/*
 * Writes the customer picked in the selector into the cache under the activity's cacheKey. It
 * deletes the previous customer entry first, so the stored record follows the latest pick.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.CustomerSelectView;

class JiangQuanCustomerSelectListener implements CustomerSelectView.CustomerSelectListener {

    private final JiangQuanDuiHuanActivity activity;

    JiangQuanCustomerSelectListener(JiangQuanDuiHuanActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCustomerSelected(CustomerInfo customer) {
        JxcCacheManager.getInstance(activity.mContext).deleteCmCache(activity.cacheKey);
        JxcCacheManager.getInstance(activity.mContext).saveCmCache(JxcCacheManager.getInstance(activity.mContext)
                .toCmCache(customer, activity.cacheKey));
    }

}
