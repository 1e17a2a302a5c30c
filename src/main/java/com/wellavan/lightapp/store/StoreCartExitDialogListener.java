/*
 * Handles the exit-confirmation dialog of the cart screen. Confirming empties the shared cart and
 * then leaves, cancelling only closes the dialog, and other views are ignored.
 */
package com.wellavan.lightapp.store;

import android.view.View;

import com.welmerex.gaea.client.view.DialogClickListener;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.ProductCartManager;

class StoreCartExitDialogListener implements DialogClickListener {

    final StoreCartActivity activity;

    StoreCartExitDialogListener(StoreCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View argView) {
        switch (argView.getId()) {
        case R.id.button1: // 确定
            activity.backDialog.dismiss();
            // The cart comes from a shared singleton, so clearing it here keeps the abandoned
            // items from showing up the next time a cart screen opens.
            ProductCartManager.getInstance().clearCart();//清空购物车
            activity.back();
            break;
        case R.id.button2: // 取消
            activity.backDialog.dismiss();
            break;
        default:
            break;
        }
    }
}
