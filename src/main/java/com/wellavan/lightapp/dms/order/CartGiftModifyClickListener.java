/*
 * Opens ProductGiftModifyDMSActivity for the current cart. It passes the cart's cache key as
 * "function" and the cached customer's id as "cmId", and asks for a result under request code
 * 10086.
 */
package com.wellavan.lightapp.dms.order;

import android.content.Intent;
import android.view.View;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.product.ProductGiftModifyDMSActivity;

class CartGiftModifyClickListener implements View.OnClickListener {
    final DMSOrderCartActivity cartActivity;

    CartGiftModifyClickListener(DMSOrderCartActivity activity) {
        cartActivity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(cartActivity.mContext, ProductGiftModifyDMSActivity.class);
        intent.putExtra("isDMSOrder", true);
        intent.putExtra("function", cartActivity.cacheKey);
        // Assumes a customer cache exists for the key, because getCmId is called directly on the
        // loaded object; CartCustomerChangeListener saves one when a customer is chosen.
        intent.putExtra("cmId", JxcCacheManager.getInstance(cartActivity.mContext).loadCmCache(cartActivity.cacheKey).getCmId());
        cartActivity.startActivityForResult(intent, 10086);
    }
}
