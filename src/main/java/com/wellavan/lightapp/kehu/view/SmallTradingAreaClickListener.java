/*
 * Opens the trading-area list of the owning SmallTradingAreaView on any click of the registered
 * view.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

/**
 * 小商圈选择控件的点击监听
 */
class SmallTradingAreaClickListener implements View.OnClickListener {

    final SmallTradingAreaView view;

    SmallTradingAreaClickListener(SmallTradingAreaView view){
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.openTradingAreaList();
    }
}
