/*
 * Opens the gift editing screen for the cart and passes it the cart's cacheKey as "function". It
 * also passes the id of the customer cached under that key, then waits for the result under
 * request code 10086.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import android.content.Intent;
import android.view.View;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.product.ProductGiftModifyDMSActivity;

class GiftModifyClickListener implements View.OnClickListener {
    final DMSCPCartActivity activity;

    GiftModifyClickListener(DMSCPCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.mContext, ProductGiftModifyDMSActivity.class);
        intent.putExtra("function", this.activity.cacheKey);
        intent.putExtra("cmId", JxcCacheManager.getInstance(this.activity.mContext).loadCmCache(this.activity.cacheKey).getCmId());
        this.activity.startActivityForResult(intent, 10086);
    }
}
