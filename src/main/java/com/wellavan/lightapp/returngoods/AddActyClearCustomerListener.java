/*
 * Confirm callback for clearing the customer on the add-return screen. A positive click drops the
 * cached products under the shared currentCacheKey, unlinks the relevant order and clears its
 * label, then recomputes totals. A negative click does nothing.
 */
package com.wellavan.lightapp.returngoods;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;

class AddActyClearCustomerListener implements CustomerSelectView_Vertical.SelectClickListener {

    final CustomerReturnGoodsAddActy addActy;

    AddActyClearCustomerListener(CustomerReturnGoodsAddActy acty) {
        addActy = acty;
    }


    @Override
    public void onPositiveClick() {
        JxcCacheManager.getInstance(addActy.mContext).deletePdCachesByCustomer(CustomerReturnGoodsAddActy.currentCacheKey);
        addActy.relevantOrder = null;
        addActy.relevantOrderText.setText("");

        addActy.refreshTotalAndNextButton();

    }

    @Override
    public void onNegativeClick() {

    }
}
