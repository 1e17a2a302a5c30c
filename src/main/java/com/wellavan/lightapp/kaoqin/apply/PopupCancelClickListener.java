/*
 * Dismisses the popup handed over by ApplyItemLongClickListener whenever its view is clicked,
 * without sending a request or changing fragment state.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.view.View;
import android.widget.PopupWindow;

class PopupCancelClickListener implements View.OnClickListener {
    final ApplyItemLongClickListener owner;
    final PopupWindow popup;

    PopupCancelClickListener(
            ApplyItemLongClickListener paramApplyItemLongClickListener,
            PopupWindow paramPopupWindow) {
        this.owner = paramApplyItemLongClickListener;
        this.popup = paramPopupWindow;
    }

    @Override
    public void onClick(View paramView) {
        this.popup.dismiss();
    }
}
