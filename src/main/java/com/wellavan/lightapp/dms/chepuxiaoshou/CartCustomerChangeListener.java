/*
 * Reacts to a customer chosen in the cart screen by swapping the customer cached under the
 * activity's cacheKey and clearing the product caches under that same key. It then sets up and
 * enables the supplier picker, requests order configuration and queries the activity for the new
 * customer id. The product entries are cleared before the new customer is saved, so the cart does
 * not keep items stored for the earlier customer.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.dms.chepuxiaoshou.permission.OrderPermission;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;

class CartCustomerChangeListener implements CustomerSelectView_Vertical.CustomerSelectListener {
    final DMSCPCartActivity activity;

    CartCustomerChangeListener(DMSCPCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCustomerSelected(CustomerInfo cmInfo) {
        JxcCacheManager.getInstance(this.activity.mContext).deleteCmCache(this.activity.cacheKey);
        JxcCacheManager.getInstance(this.activity.mContext).clearPdCaches(this.activity.cacheKey);
        JxcCacheManager.getInstance(this.activity.mContext).saveCmCache(JxcCacheManager.getInstance(this.activity.mContext).toCmCache(cmInfo, this.activity.cacheKey));
        // an empty category falls back to "2"
        this.activity.supplierSelectView.setDMSParam("5", cmInfo.id, StringUtils.isEmpty(cmInfo.category)?"2":cmInfo.category, "2");
        this.activity.supplierSelectView.setEnabled(true);
        OrderPermission.getInstance().requestConfig(cmInfo.id);
        // The same category fallback is used here, so the supplier picker and the customer query
        // get the same category.
        this.activity.queryCustomer(cmInfo.id, StringUtils.isEmpty(cmInfo.category)?"2":cmInfo.category);
        OrderPermission.getInstance().requestConfig(cmInfo.id);
    }
}
