/*
 * Relays a text-span click to the owning BigTradingAreaView's onSpanClick, holding only that view.
 */
package com.wellavan.lightapp.kehu.view;

import com.welmerex.gaea.client.util.TextSpanUtil;

/**
 * 大商圈选择控件的文字点击回调
 */
class BigTradingAreaCallback implements TextSpanUtil.ClickCallback {

    final BigTradingAreaView view;

    BigTradingAreaCallback(BigTradingAreaView view){
        this.view = view;
    }

    @Override
    public void onClick() {
        view.onSpanClick();
    }
}
