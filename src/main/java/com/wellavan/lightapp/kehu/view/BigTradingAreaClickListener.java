/*
 * Opens the trading-area list of the owning BigTradingAreaView whenever the registered view is
 * clicked.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

/**
 * 大商圈选择控件的点击监听
 */
class BigTradingAreaClickListener implements View.OnClickListener {

    final BigTradingAreaView view;

    BigTradingAreaClickListener(BigTradingAreaView view){
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.openTradingAreaList();
    }
}
