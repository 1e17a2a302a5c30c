/*
 * Tapping anywhere on the quantity popup's root view hides the keyboard and starts the popup's
 * animated dismissal.
 */
package com.wellavan.lightapp.product;

import android.view.View;

class PopupContentClickListener implements View.OnClickListener {
    final QuantityPopup popup;

    PopupContentClickListener(QuantityPopup quantityPopup) {
        popup = quantityPopup;
    }

    @Override
    public void onClick(View view) {
        popup.dismissKeyboard();
    }
}
