/*
 * Product picker that uses the base DMS picker and sets its own title and button text. On confirm
 * it replaces each item's cached cart entry, saves the new ones, posts "has_data" to the listening
 * entity class, asks the listed view classes to close, and finishes.
 */
package com.wellavan.lightapp.product;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.product.model.QueryOptions;

import java.util.List;

public class ProductSelectActivityDMS extends BaseProductSelectActivityDMS {
    @Override
    public String getTitleText(QueryOptions options) {
        return getString(R.string.select_pd);
    }

    @Override
    public void onSelectionConfirmed(List<CartItem> items) {
        // Each entry is deleted by its cache key and customer code before savePdCaches, so
        // confirming does not leave an older copy beside the new one.
        for (CartItem item : items) {
            JxcCacheManager.getInstance(mContext).deletePdCacheByKey(item.getCacheKey() , item.getCustomerCode());
        }
        JxcCacheManager.getInstance(mContext).savePdCaches(items);
        if (getQueryOptions().entityClass != null) {
            EventCenter.getInstance().postEvent("has_data", items, getQueryOptions().entityClass);
        }
        if (getQueryOptions().viewClasses.size() > 0) {
            EventCenter.getInstance().postEvent("close_activity", null, getQueryOptions().viewClasses);
        }
        finish();
    }

    @Override
    public String getButtonText(QueryOptions options) {
        return getString(R.string.ok);
    }
}
