/*
 * Click handler for the out-warehouse picker. When the cart already holds items, it shows
 * storehouseTipDialog instead of opening the picker; otherwise it opens the picker's select screen
 * directly.
 */
package com.wellavan.lightapp.diaobodan;

import com.wellavan.lightapp.view.BaseSelectViewNew;

class SelectClickListener implements BaseSelectViewNew.OnClickListener {
    final AddDBDActivity activity;

    SelectClickListener(AddDBDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        if (activity.cartItems.size() > 0) {
            activity.storehouseTipDialog.show();
            return;
        }
        activity.outWarehouseView.openSelectActivity();
    }

}
