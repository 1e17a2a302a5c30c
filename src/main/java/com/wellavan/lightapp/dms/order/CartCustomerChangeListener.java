/*
 * Runs when a customer is picked in the cart. It replaces the cached customer for the cart's cache
 * key, clears the cached products, points the supplier picker at that customer and enables it,
 * records the customer id in OrderConfig, and reloads the customer's details.
 */
package com.wellavan.lightapp.dms.order;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.dms.order.config.OrderConfig;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;

class CartCustomerChangeListener implements
        CustomerSelectView_Vertical.CustomerSelectListener {
    final DMSOrderCartActivity cartActivity;

    CartCustomerChangeListener(DMSOrderCartActivity activity) {
        cartActivity = activity;
    }

    @Override
    public void onCustomerSelected(CustomerInfo customer) {
        // The old customer cache is deleted and the product caches are cleared before the new
        // customer is saved, so products picked for the previous customer don't carry over.
        JxcCacheManager.getInstance(cartActivity.mContext).deleteCmCache(cartActivity.cacheKey);
        JxcCacheManager.getInstance(cartActivity.mContext).clearPdCaches(cartActivity.cacheKey);
        JxcCacheManager.getInstance(cartActivity.mContext).saveCmCache(JxcCacheManager.getInstance(cartActivity.mContext).toCmCache(customer, cartActivity.cacheKey));
        // A missing trade type is replaced by "2" here and in loadCustomerInfo below; keep both
        // calls in step.
        cartActivity.supplierSelectView.setDMSParam("5", customer.id, StringUtils.isEmpty(customer.tradeType) ? "2" : customer.tradeType, "2");
        cartActivity.supplierSelectView.setEnabled(true);
        // OrderConfig is reached through getInstance, so this id is shared state held outside the
        // activity.
        OrderConfig.getInstance().setCustomerId(customer.id);
        cartActivity.loadCustomerInfo(customer.id, StringUtils.isEmpty(customer.tradeType) ? "2" : customer.tradeType);
    }

}
