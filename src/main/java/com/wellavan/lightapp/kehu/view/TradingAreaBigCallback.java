/*
 * Forwards a click on a text span to the owning trading area view's onSpanClick and adds no logic
 * of its own.
 */
package com.wellavan.lightapp.kehu.view;

import com.welmerex.gaea.client.util.TextSpanUtil;

// Click handler for TextSpanUtil
class TradingAreaBigCallback implements TextSpanUtil.ClickCallback {
    final MulBigTradingAreaView owner;

    TradingAreaBigCallback(MulBigTradingAreaView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick() {
        owner.onSpanClick();
    }
}
