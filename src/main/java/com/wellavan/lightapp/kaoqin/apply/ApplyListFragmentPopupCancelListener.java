/*
 * Dismisses the popup window it was given when clicked. ItemLongClickListener registers it on the
 * long-press menu, so cancelling leaves the item and the list untouched.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.view.View;
import android.widget.PopupWindow;

class ApplyListFragmentPopupCancelListener implements View.OnClickListener {
    final ItemLongClickListener owner;
    final PopupWindow window;

    ApplyListFragmentPopupCancelListener(ItemLongClickListener longClickListener, PopupWindow popupWindow) {
        owner = longClickListener;
        window = popupWindow;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
