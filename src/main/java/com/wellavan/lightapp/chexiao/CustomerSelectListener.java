/*
 * When the customer selection is confirmed, deletes the product caches stored under the sales,
 * sales-gift, exchange, return and dhh keys held by XiaoShouDanTianXieActivity, then asks the
 * activity to refresh its tab titles.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;

/**
 * Callback from CustomerSelectView_Vertical.
 * On positive click, clears the item caches of all tabs and refreshes the tab titles.
 */
class CustomerSelectListener implements CustomerSelectView_Vertical.SelectClickListener {
    final XiaoShouDanTianXieActivity activity;

    CustomerSelectListener(XiaoShouDanTianXieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(XiaoShouDanTianXieActivity.xsCacheKey);
        // The gift cache key is derived from the sales key through ProductPriceHelper.getGiftKey,
        // so the gift lines tied to the sales tab are removed too.
        JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(ProductPriceHelper.getGiftKey(XiaoShouDanTianXieActivity.xsCacheKey));
        JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(XiaoShouDanTianXieActivity.hhCacheKey);
        JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(XiaoShouDanTianXieActivity.thCacheKey);
        JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(XiaoShouDanTianXieActivity.dhhCacheKey);
        // Runs only after all five deletions, so the titles are rebuilt against the emptied
        // caches.
        activity.updateTabTitles();
    }

    /**
     * Cancelling leaves every cache as it was.
     */
    @Override
    public void onNegativeClick() {
    }
}
