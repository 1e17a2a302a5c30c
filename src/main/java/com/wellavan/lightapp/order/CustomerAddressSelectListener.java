/*
 * Copies the customer delivery address picked in CustomerAddressSelectView into four shipping
 * fields on OrderInfoActivity: address id, contact id, address name and region.
 */
package com.wellavan.lightapp.order;

import com.wellavan.lightapp.dms.caigoudingdan.model.DeliveryItem;
import com.wellavan.lightapp.view.CustomerAddressSelectView;

class CustomerAddressSelectListener implements CustomerAddressSelectView.OnSelectedChangeListener {
    final OrderInfoActivity activity;

    CustomerAddressSelectListener(final OrderInfoActivity orderInfoActivity) {
        this.activity = orderInfoActivity;
    }

    @Override
    public void onSelectedChange(final DeliveryItem deliveryItem) {
        // A null item, or a null field inside it, is stored as an empty string, so the activity's
        // four shipping fields are never left null by this listener.
        this.activity.shAddressId = ((deliveryItem == null) ? "" : ((deliveryItem.addressId == null) ? "" : deliveryItem.addressId));
        this.activity.shContactId = ((deliveryItem == null) ? "" : ((deliveryItem.contactId == null) ? "" : deliveryItem.contactId));
        this.activity.shAddressName = ((deliveryItem == null) ? "" : ((deliveryItem.addressName == null) ? "" : deliveryItem.addressName));
        this.activity.shRegion = ((deliveryItem == null) ? "" : ((deliveryItem.getRegion() == null) ? "" : deliveryItem.getRegion()));
    }
}
