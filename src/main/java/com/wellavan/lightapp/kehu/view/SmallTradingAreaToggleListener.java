/*
 * Open-or-clear toggle for a SmallTradingAreaView, chosen by its hasValue flag.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

/**
 * 小商圈选择控件：无值时打开选择，有值时清空
 */
class SmallTradingAreaToggleListener implements View.OnClickListener {

    final SmallTradingAreaView view;

    SmallTradingAreaToggleListener(SmallTradingAreaView view){
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (!view.hasValue) {
            view.openTradingAreaList();
        } else {
            // selectListener is told only after clear(), so it gets selectedValue as clear()
            // leaves it; opening the list notifies no one.
            view.clear();
            if (view.selectListener != null) {
                view.selectListener.onSelected(view.selectedValue);
            }
        }
    }
}
