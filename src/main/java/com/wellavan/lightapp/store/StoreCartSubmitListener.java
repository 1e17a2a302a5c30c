/*
 * Handles the submit-confirmation dialog. Confirming gathers the cart's customer, products, remark
 * and image folder into visitParams and calls submitReport. Cancelling only closes the dialog, and
 * both buttons enable the submit button again.
 */
package com.wellavan.lightapp.store;

import android.view.View;

import com.welmerex.gaea.client.view.DialogClickListener;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.ProductCartManager;
import com.wellavan.lightapp.product.model.ProductItem;
import com.wellavan.lightapp.store.model.ProductQuantity;

import java.util.ArrayList;
import java.util.List;

class StoreCartSubmitListener implements DialogClickListener {

    final StoreCartActivity activity;

    StoreCartSubmitListener(StoreCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View argView) {
        switch (argView.getId()) {
        case R.id.button1: // 确定
            // A customer must already be set on the cart, since its id and name are read from
            // getCustomer() directly.
            activity.visitParams.customerId = ProductCartManager.getInstance().getCustomer().id;
            activity.visitParams.customerName = ProductCartManager.getInstance().getCustomer().name;
            activity.visitParams.remark = activity.remarkEdit.getText().toString();

            List<ProductItem> list = ProductCartManager.getInstance().getProducts();
            ArrayList<ProductQuantity> productList = new ArrayList<ProductQuantity>();
            // Each cart item is cast to ProductQuantity, so every item in the cart must really be
            // a ProductQuantity or the cast throws ClassCastException.
            for (ProductItem p : list) {
                productList.add((ProductQuantity) p);
            }
            activity.visitParams.products = productList;
            activity.visitParams.imageDir = activity.imagePreview.getImageDirName();

            // visitParams is filled completely before submitReport reads it. The dialog is
            // dismissed only after that call returns.
            activity.submitReport();
            activity.submitDialog.dismiss();
            activity.submitButton.setEnabled(true);
            break;
        case R.id.button2: // 取消
            activity.submitDialog.dismiss();
            activity.submitButton.setEnabled(true);
            break;
        default:
            break;
        }
    }
}
