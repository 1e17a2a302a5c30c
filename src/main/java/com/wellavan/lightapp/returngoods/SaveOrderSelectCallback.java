/*
 * Fills the return's contact details from a delivery address chosen during customer loading, then
 * refreshes the contact text on the save screen; cancelling does nothing.
 */
package com.wellavan.lightapp.returngoods;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.dms.caigoudingdan.model.DeliveryItem;

import java.util.List;

class SaveOrderSelectCallback implements CustomerLoader.SelectCallback {
    final CustomerReturnGoodsSaveOrderActivity saveOrderActivity;

    SaveOrderSelectCallback(CustomerReturnGoodsSaveOrderActivity activity) {
        saveOrderActivity = activity;
    }

    @Override
    public void onSelected(int customerType, List<DeliveryItem> deliveryItems, DeliveryItem selectedItem) {
        // Only customerType 1 is handled; other types leave the fields untouched.
        if (1 == customerType) {
            // Fields are filled only when the list has entries and address, mobile, name and phone
            // are all still empty, so values already entered are never overwritten.
            if (deliveryItems != null && deliveryItems.size() > 0
                    && StringUtils.isEmpty(saveOrderActivity.returnAddress)
                    && StringUtils.isEmpty(saveOrderActivity.contactMobile)
                    && StringUtils.isEmpty(saveOrderActivity.contactName)
                    && StringUtils.isEmpty(saveOrderActivity.contactPhone)) {
                DeliveryItem deliveryItem = selectedItem;
                // With no selected item the first delivery entry is used. For example, two entries
                // and a null selection give the first entry's address, phone, name and telephone.
                if (deliveryItem == null) {
                    deliveryItem = deliveryItems.get(0);
                }
                saveOrderActivity.returnAddress = deliveryItem.receiveAddr;
                saveOrderActivity.contactMobile = deliveryItem.receivePhone;
                saveOrderActivity.contactName = deliveryItem.receiveName;
                saveOrderActivity.contactPhone = deliveryItem.receiveTel;
                saveOrderActivity.refreshContactText();
            }
        }
    }

    @Override
    public void onCancel() {
    }

}
