/*
 * Handles the confirm and cancel buttons of the cart's customer selector. Confirming drops the
 * cached products for the cache key, calls getPhotoNames on the image preview and recomputes the
 * summary; cancelling does nothing.
 */
package com.wellavan.lightapp.sku;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;

class CartCustomerSelectListener implements CustomerSelectView_Vertical.SelectClickListener {
    
    final SKUCartActivity cartActivity;
    
    CartCustomerSelectListener(SKUCartActivity activity) {
        cartActivity = activity;
    }
    
    @Override
    public void onPositiveClick() {
        JxcCacheManager.getInstance(cartActivity.mContext).deletePdCachesByCustomer(cartActivity.cacheKey);
        cartActivity.imagePreview.getPhotoNames();
        cartActivity.updateSummary();
    }
    
    @Override
    public void onNegativeClick() {
        
    }
    
}
