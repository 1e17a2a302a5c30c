/*
 * Close icon of the quantity popup. It hides the keyboard and starts the animated dismissal
 * without reporting any quantity.
 */
package com.wellavan.lightapp.product;

import android.view.View;

class QuantityCloseClickListener implements View.OnClickListener {
    final QuantityPopup popup;

    QuantityCloseClickListener(QuantityPopup quantityPopup) {
        popup = quantityPopup;
    }

    @Override
    public void onClick(View view) {
        popup.dismissKeyboard();
    }
}
