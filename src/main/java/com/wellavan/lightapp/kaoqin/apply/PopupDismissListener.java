/*
 * Closes the long-press delete popup for clicks sent to the menu's general click listener. Item
 * taps in the menu go to AskLeaveDeleteOptionClickListener instead.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {
    final AskLeaveItemLongClickListener owner;
    final PopupWindow popupWindow;

    PopupDismissListener (final AskLeaveItemLongClickListener owner, final PopupWindow popupWindow) {
        this.owner = owner;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(final View v) {
        this.popupWindow.dismiss();
    }
}
