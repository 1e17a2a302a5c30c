/*
 * Click handler that always opens the owner's selector, whatever is already selected.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

// Click handler that opens the selector
class TradingAreaBigClickListener implements View.OnClickListener {
    final MulBigTradingAreaView owner;

    TradingAreaBigClickListener(MulBigTradingAreaView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.openSelector();
    }
}
