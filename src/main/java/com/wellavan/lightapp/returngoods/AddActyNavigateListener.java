/*
 * Confirm handler for moving from the add-return screen to the relevant-order list. The first
 * button drops the products cached under currentCacheKey and unlinks the current relevant order
 * before starting CRGRelanvantOrdersActy, so products from the previous order are discarded. The
 * second button only closes relevantOrderDialog.
 */
package com.wellavan.lightapp.returngoods;

import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class AddActyNavigateListener implements ConfirmDialog.ConfirmDialogListener {
    final CustomerReturnGoodsAddActy addActy;

    AddActyNavigateListener(CustomerReturnGoodsAddActy acty) {
        addActy = acty;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                JxcCacheManager.getInstance(addActy.mContext).deletePdCachesByCustomer(
                        CustomerReturnGoodsAddActy.currentCacheKey);
                addActy.relevantOrder = null;
                Intent intent = new Intent(addActy,CRGRelanvantOrdersActy.class);
                // The selected customer travels as the "CMCustomerInfo" extra.
                intent.putExtra("CMCustomerInfo",addActy.customerSelectView.getCmCustomerInfo());
                addActy.startActivity(intent);
                break;

            case R.id.button2:
                addActy.relevantOrderDialog.dismiss();
                break;

            default:
                break;
        }

    }
}
