/*
 * Passes a customer chosen in the picker on to the activity's inventory query, and sends a null id
 * when the selection is cleared.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;

class CartCustomerSelectHandler implements CustomerSelectView_Vertical.CustomerSelectListener {
    final DMSCPCartActivity activity;

    CartCustomerSelectHandler(DMSCPCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCustomerSelected(CustomerInfo cmInfo) {
        this.activity.queryInventory(cmInfo == null?null:cmInfo.id);
    }
}
