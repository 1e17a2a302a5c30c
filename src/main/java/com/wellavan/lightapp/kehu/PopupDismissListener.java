/*
 * Rotates the catalog arrow back when the popup closes, only if rotateArrow last left it open.
 */
package com.wellavan.lightapp.kehu;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final DynamicListFragment fragment;
    PopupDismissListener(DynamicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        if (fragment.arrowExpanded) fragment.rotateArrow(false);
    }
}
