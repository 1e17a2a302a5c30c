/*
 * Checks a picked customer against the local store database before the cart takes it. When
 * customer records already exist, the pick must match them. When none exist, the customer is added
 * instead. Either failure shows a toast and leaves the cart unchanged. On success the cart and the
 * image preview take the customer, and an empty cart is filled from that customer's last stock
 * report.
 */
package com.wellavan.lightapp.store;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.product.ProductCartManager;
import com.wellavan.lightapp.store.db.StoreLocalDb;
import com.wellavan.lightapp.view.CustomerSelectListener;

class StoreCartCustomerSelectListener implements CustomerSelectListener {

    final StoreCartActivity activity;
    
    StoreCartCustomerSelectListener(StoreCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCustomerSelected(CustomerInfo customerInfo) {
        if (StoreLocalDb.getInstance(activity.context).getCustomerRecords().size() > 0) {
            if (!StoreLocalDb.getInstance(activity.context).matchCustomer(customerInfo)) {
                activity.showToast("选择客户失败!");
                return;
            }
        } else {
            if (!StoreLocalDb.getInstance(activity.context).addCustomer(customerInfo)) {
                activity.showToast("选择客户失败!");
                return;
            }
        }

        ProductCartManager.getInstance().setCustomer(customerInfo);
        activity.imagePreview.setCustomerName(customerInfo.name);
        // Only an empty cart is filled this way, so items the user already added are never
        // replaced by the last report.
        if(ProductCartManager.getInstance().getCartCount() == 0)
            activity.loadLastStock(customerInfo.id);            
    }
}
