/*
 * Confirm handler for resetting the add-return form. The first button clears the agency selection,
 * deletes both the cached products and the cached customer under currentCacheKey, empties
 * cartItems and leaves through back(). Any other button id, including the second, does nothing
 * here.
 */
package com.wellavan.lightapp.returngoods;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class AddActyResetListener implements ConfirmDialog.ConfirmDialogListener {
    final CustomerReturnGoodsAddActy addActy;

    AddActyResetListener(CustomerReturnGoodsAddActy acty) {
        addActy = acty;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                addActy.agencySelectView.setSelectedCustomer(null);
                // 当清除联动客户时，删除所有缓存
                JxcCacheManager.getInstance(addActy.mContext).deletePdCachesByCustomer(
                        CustomerReturnGoodsAddActy.currentCacheKey);
                JxcCacheManager.getInstance(addActy.mContext).deleteCmCache(
                        CustomerReturnGoodsAddActy.currentCacheKey);
                // 清空
                addActy.cartItems.clear();
                // back() runs only after the cart is emptied, so the screen leaves with no items.
                addActy.back();
                break;
            default:
                break;
        }

    }
}
