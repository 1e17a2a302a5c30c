/*
 * Relays position changes from the product list to the activity, which updates its confirm button
 * for the new position.
 */
package com.wellavan.lightapp.syorder.product;

import com.wellavan.lightapp.product.listener.OnPositionListener;

class ProductSelectListener implements OnPositionListener {
    final SyProductSelectActivity activity;

    ProductSelectListener(SyProductSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionChanged(int position) {
        this.activity.updateConfirmButton(position);
    }
}
