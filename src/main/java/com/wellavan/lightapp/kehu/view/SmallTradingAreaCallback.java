/*
 * Relays a text-span click to the owning SmallTradingAreaView's onSpanClick, as the big trading
 * area callback does.
 */
package com.wellavan.lightapp.kehu.view;

import com.welmerex.gaea.client.util.TextSpanUtil;

/**
 * 小商圈选择控件的文字点击回调
 */
class SmallTradingAreaCallback implements TextSpanUtil.ClickCallback {

    final SmallTradingAreaView view;

    SmallTradingAreaCallback(SmallTradingAreaView view){
        this.view = view;
    }


    @Override
    public void onClick() {
        view.onSpanClick();
    }
}
