/*
 * Toggles the owner's selection on each click. With no display value it opens the selector, and
 * once a value is shown the same click clears it instead.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

class CustomerTypeToggleListener implements View.OnClickListener {
    final CustomertypepickerMultiModeView_vertical owner;

    CustomerTypeToggleListener(CustomertypepickerMultiModeView_vertical owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (!owner.hasDisplayValue) {
            owner.openSelector();
        } else {
            owner.clearSelection();
        }
    }
}
