/*
 * Click handler that calls the owner's onSelectClick on every click, with no checks of its own.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

class TradingAreaSmallClickListener implements View.OnClickListener {
    final MulSmallTradingAreaView owner;

    TradingAreaSmallClickListener(MulSmallTradingAreaView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onSelectClick();
    }
}
