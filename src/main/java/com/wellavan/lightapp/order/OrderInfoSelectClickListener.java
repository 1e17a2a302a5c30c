/*
 * Makes a click on an OrderInfoActivity select view start the activity's requestAuth call.
 */
package com.wellavan.lightapp.order;

import com.wellavan.lightapp.view.BaseSelectViewNew;

class OrderInfoSelectClickListener implements BaseSelectViewNew.OnClickListener {
    final OrderInfoActivity activity;

    OrderInfoSelectClickListener(final OrderInfoActivity orderInfoActivity) {
        this.activity = orderInfoActivity;
    }

    @Override
    public void onClick() {
        this.activity.requestAuth();
    }
}
