/*
 * Reacts to a confirmed customer change in the cart. Cached products for the cart's cache key are
 * deleted, then the customer, cart items and photos are cleared and the submit button state is
 * recomputed.
 */
package com.wellavan.lightapp.store;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;

class CartCustomerChangeListener implements CustomerSelectView_Vertical.SelectClickListener
{

    final StoreCartActivity cart;

    CartCustomerChangeListener(StoreCartActivity sumbitableactivity)
    {
        cart = sumbitableactivity;
    }

	@Override
	public void onPositiveClick() {
	     JxcCacheManager.getInstance(cart.mContext).deletePdCachesByCustomer(cart.cacheKey);

	        cart.customerView.clearCustomer();
	        cart.cartItems.clear();
	        cart.picturePreview.clearPhotos();
	        cart.refreshSubmitButton();		
	}
	
	@Override
	public void onNegativeClick()
	{
	}
}
