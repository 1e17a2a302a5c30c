/*
 * Confirm button of the quantity popup. The popup starts closing on every tap, and the typed
 * number reaches the listener only if it parses as a positive int.
 */
package com.wellavan.lightapp.product;

import android.view.View;

class QuantityConfirmClickListener implements View.OnClickListener {
    final QuantityPopup popup;

    QuantityConfirmClickListener(QuantityPopup quantityPopup) {
        popup = quantityPopup;
    }

    @Override
    public void onClick(View view) {
        popup.dismissKeyboard();
        if (popup.listener != null) {
            int i = 0;
            try {
                i = Integer.parseInt(popup.inputEditText.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Empty or non-numeric text leaves i at 0, so input such as "abc", "0" or "-3" is
            // dropped without a callback.
            if (i > 0) {
                popup.listener.onQuantityEntered(i);
            }
        }
    }
}
