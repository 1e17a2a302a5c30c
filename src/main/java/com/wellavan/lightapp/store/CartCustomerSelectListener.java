/*
 * Handles a customer picked in the cart. The cached customer for the cart's cache key is replaced,
 * the photo preview gets the customer's name and location, and an empty cart triggers submitReport
 * with the customer id.
 */
package com.wellavan.lightapp.store;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;

class CartCustomerSelectListener implements CustomerSelectView_Vertical.CustomerSelectListener
{

    final StoreCartActivity cart;

    CartCustomerSelectListener(StoreCartActivity storecartactivity)
    {
        cart = storecartactivity;
    }

	@Override
	public void onCustomerSelected(CustomerInfo customerInfo) {
        // The old cached customer is removed before the new record, built by the cache manager
        // from the selection, is saved under the same key.
        JxcCacheManager.getInstance(cart.mContext).deleteCmCache(cart.cacheKey);
        JxcCacheManager.getInstance(cart.mContext).saveCmCache(
                JxcCacheManager.getInstance(cart.mContext).toCmCache(customerInfo, cart.cacheKey));

        cart.picturePreview.setCustomerName(customerInfo.name);
        cart.picturePreview.setCmLocation(customerInfo.location);

        // With one or more cart items nothing is submitted here, so the selection only updates the
        // cache and the preview.
        if (cart.cartItems.size() == 0)
        {
            cart.submitReport(customerInfo.id);
        }
	}

}
