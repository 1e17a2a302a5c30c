/*
 * Stores the customer type picked in the map sketch filter panel, both its id and its display
 * name, into the activity's shared filter parameters.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.kehu.view.CMCustomerTypePickerView_vertical;

class CustomerTypeListener implements CMCustomerTypePickerView_vertical.CMTypeSelectListener {
    final CustomerMapSketchActivity activity;

    CustomerTypeListener(CustomerMapSketchActivity customerMapSketchActivity) {
        this.activity = customerMapSketchActivity;
    }

    @Override
    public void onTypeSelected(String typeId, String typeName) {
        this.activity.filterParams.cusTypeId = typeId;
        this.activity.filterParams.cusTypeName = typeName;
    }
}
