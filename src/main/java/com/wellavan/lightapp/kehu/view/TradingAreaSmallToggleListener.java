/*
 * Toggles on each click. With no display value it calls the owner's onSelectClick, and once a
 * value is shown the same click resets the owner instead.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

// Toggle listener for selection
class TradingAreaSmallToggleListener implements View.OnClickListener {
    final MulSmallTradingAreaView owner;

    TradingAreaSmallToggleListener(MulSmallTradingAreaView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (!owner.hasDisplayValue) {
            owner.onSelectClick();
        } else {
            owner.reset();
        }
    }
}
