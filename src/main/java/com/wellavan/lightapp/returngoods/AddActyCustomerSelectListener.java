/*
 * When a customer is picked on the add-return screen, loads that customer's suppliers and replaces
 * the cached customer record stored under the shared static currentCacheKey.
 */
package com.wellavan.lightapp.returngoods;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;

class AddActyCustomerSelectListener implements CustomerSelectView_Vertical.CustomerSelectListener {

    final CustomerReturnGoodsAddActy addActy;

    AddActyCustomerSelectListener(CustomerReturnGoodsAddActy acty) {
        addActy = acty;
    }
    @Override
    public void onCustomerSelected(CustomerInfo info) {
        addActy.loadSuppliers(info.id);

        // Deleting before saving leaves the key holding only the newly chosen customer, which
        // toCmCache converts using the same key.
        JxcCacheManager.getInstance(addActy.mContext).deleteCmCache(
                CustomerReturnGoodsAddActy.currentCacheKey);
        JxcCacheManager.getInstance(addActy.mContext).saveCmCache(
                JxcCacheManager.getInstance(addActy.mContext)
                        .toCmCache(info, CustomerReturnGoodsAddActy.currentCacheKey));
    }

}
