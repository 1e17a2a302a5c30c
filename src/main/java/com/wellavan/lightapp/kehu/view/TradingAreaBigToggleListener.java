/*
 * Toggles on each click. With no value it opens the owner's selector, and once a value exists the
 * same click clears the selection instead.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

// Toggle click listener for selections
class TradingAreaBigToggleListener implements View.OnClickListener {
    final MulBigTradingAreaView owner;

    TradingAreaBigToggleListener(MulBigTradingAreaView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (!owner.hasValue) {
            owner.openSelector();
        } else {
            owner.clearSelection();
        }
    }
}
