/*
 * Forwards a click on a text span to the owning small trading area view's onSpanClick and adds no
 * logic of its own.
 */
package com.wellavan.lightapp.kehu.view;

import com.welmerex.gaea.client.util.TextSpanUtil;

// Click callback for TextSpanUtil
class TradingAreaSmallCallback implements TextSpanUtil.ClickCallback {
    final MulSmallTradingAreaView owner;

    TradingAreaSmallCallback(MulSmallTradingAreaView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick() {
        owner.onSpanClick();
    }
}
