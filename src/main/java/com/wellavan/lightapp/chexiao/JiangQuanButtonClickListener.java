/*
 * Handles the two buttons of the dialog that decides what happens to cached customer and cart data
 * on JiangQuanDuiHuanActivity. button1 restores a customer, built from the intent's cmId/cmName
 * extras or loaded from the cache under cacheKey, then reloads the cart. button2 deletes the
 * cached customer and product entries, and for a seniorVisit it stores the intent's customer
 * again.
 */
package com.wellavan.lightapp.chexiao;

import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

class JiangQuanButtonClickListener implements ConfirmDialog.ConfirmDialogListener {

    private final JiangQuanDuiHuanActivity activity;

    JiangQuanButtonClickListener(JiangQuanDuiHuanActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This flag is set before the switch, so it is true whichever button was pressed.
        activity.needLoadFromCache = true;
        CacheItem cacheItem = null;
        CustomerInfo customer = null;
        switch (v.getId()) {
            case R.id.button1:
                // restore the cached customer (or the one passed in) and reload the cart
                if(!TextUtils.isEmpty(activity.getIntent().getStringExtra("cmId"))){
                    customer = new CustomerInfo();
                    // Appending "" turns a missing extra into the text "null" rather than a null
                    // field.
                    customer.id = activity.getIntent().getStringExtra("cmId") + "";
                    customer.name = activity.getIntent().getStringExtra("cmName") + "";

                    cacheItem = JxcCacheManager.getInstance(activity.mContext).toCmCache(customer, activity.cacheKey);
                }else{
                    cacheItem = JxcCacheManager.getInstance(activity.mContext).loadCmCache(activity.cacheKey);
                    if(cacheItem == null){
                        cacheItem = null;
                    }
                }

                if(cacheItem != null){
                    customer = JxcCacheManager.getInstance(activity.mContext).toCustomerInfo(cacheItem);
                    activity.customerSelect.setCmCustomerInfo(customer);

                    // The entry under cacheKey is rewritten by deleting it and then saving the
                    // same item.
                    JxcCacheManager.getInstance(activity.mContext).deleteCmCache(activity.cacheKey);
                    JxcCacheManager.getInstance(activity.mContext).saveCmCache(cacheItem);
                }
                // The cart and submit button are refreshed even when no cached customer was found.
                activity.refreshCartView();
                activity.refreshSubmitButton();
                break;
            case R.id.button2:
                // discard the cached data
                JxcCacheManager.getInstance(activity.mContext).deleteCmCache(activity.cacheKey);
                JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.cacheKey);
                // Without seniorVisit the screen is left as it is after the caches are cleared.
                // With it, the intent's customer is shown and saved again, so that selection
                // survives the discard.
                if(activity.seniorVisit){
                    customer = new CustomerInfo();
                    customer.id = activity.getIntent().getStringExtra("cmId");
                    customer.name = activity.getIntent().getStringExtra("cmName");
                    activity.customerSelect.setCmCustomerInfo(customer);
                    JxcCacheManager.getInstance(activity.mContext).saveCmCache(JxcCacheManager.getInstance(activity.mContext)
						.toCmCache(customer, activity.cacheKey));
                    activity.refreshCartView();
                    activity.refreshSubmitButton();
                }
                break;

        }
    }

}
