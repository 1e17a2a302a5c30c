/*
 * Confirm button of the filter popup. It applies the chosen filter on the activity first, then
 * dismisses the popup.
 */
package com.wellavan.lightapp.product;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ProductSelectActivityNew activity;

    ConfirmClickListener(ProductSelectActivityNew productSelectActivityNew) {
        activity = productSelectActivityNew;
    }

    @Override
    public void onClick(View view) {
        activity.applyFilter();
        activity.filterPopup.dismiss();
    }
}
