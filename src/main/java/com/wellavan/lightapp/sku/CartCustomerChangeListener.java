/*
 * Reacts when a customer is picked on the cart screen. It replaces the customer entry cached under
 * the activity's cache key with one built from the new CustomerInfo and shows the name in the
 * image preview. When no cart item is checked yet, it asks the activity to auto-select by customer
 * id.
 */
package com.wellavan.lightapp.sku;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.sku.util.CartCounter;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;

class CartCustomerChangeListener implements CustomerSelectView_Vertical.CustomerSelectListener {
    
    final SKUCartActivity cartActivity;
    
    CartCustomerChangeListener(SKUCartActivity activity) {
        cartActivity = activity;
    }
    
    @Override
    public void onCustomerSelected(CustomerInfo customerInfo) {
        JxcCacheManager.getInstance(cartActivity.mContext).deleteCmCache(cartActivity.cacheKey);
        JxcCacheManager.getInstance(cartActivity.mContext).saveCmCache(
                JxcCacheManager.getInstance(cartActivity.mContext).toCmCache(customerInfo, cartActivity.cacheKey));
        cartActivity.imagePreview.setCustomerName(customerInfo.name);
        // A count of zero means nothing is checked, so auto-selection never overrides items the
        // user has already checked.
        if (CartCounter.getInstance(cartActivity.mContext).countChecked(cartActivity.cartItems) == 0) {
            cartActivity.checkDuplicatedAndAutoSelect(customerInfo.id);
        }
    }
    
}
