/*
 * Copies the chosen delivery entry's name, address, phone and area into the info activity's
 * receiver fields each time the address selection changes.
 */
package com.wellavan.lightapp.dms.order;

import com.wellavan.lightapp.dms.caigoudingdan.model.DeliveryItem;
import com.wellavan.lightapp.view.CustomerAddressSelectView;

class AddressSelectListener implements CustomerAddressSelectView.OnSelectedChangeListener {
    final DMSOrderInfoActivity infoActivity;

    AddressSelectListener(DMSOrderInfoActivity activity) {
        infoActivity = activity;
    }

    @Override
    public void onSelectedChange(DeliveryItem item) {
        // A null item, or a null property on it, becomes an empty string, so these four fields are
        // never set to null here.
        infoActivity.receiverName = item == null ? "" : (item.name == null ? "" : item.name);
        infoActivity.receiverAddress = item == null ? "" : (item.address == null ? "" : item.address);
        infoActivity.receiverPhone = item == null ? "" : (item.phone == null ? "" : item.phone);
        infoActivity.receiverArea = item == null ? "" : (item.getArea() == null ? "" : item.getArea());
    }

}
