/*
 * Open-or-clear toggle for a BigTradingAreaView, chosen by its hasValue flag.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

/**
 * 大商圈选择控件：无值时打开选择，有值时清空
 */
class BigTradingAreaToggleListener implements View.OnClickListener {

    final BigTradingAreaView view;

    BigTradingAreaToggleListener(BigTradingAreaView view){
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (!view.hasValue) {
            view.openTradingAreaList();
        } else {
            // The listener is told only on clearing, and it gets selectedId as read after clear(),
            // not the value held before.
            view.clear();
            if (view.listener != null) {
                view.listener.onSelected(view.selectedId);
            }
        }
    }
}
