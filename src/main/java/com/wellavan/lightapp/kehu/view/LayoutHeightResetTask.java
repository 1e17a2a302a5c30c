/*
 * Sets the owner's menuLayout height back to WRAP_CONTENT. The params are passed to
 * setLayoutParams again so the layout applies the new height and the menu sizes to its content.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.ViewGroup;

/**
 * AddCustomerLinkManView 菜单高度复位
 */
class LayoutHeightResetTask implements Runnable {

    final AddCustomerLinkManView owner;

    LayoutHeightResetTask(AddCustomerLinkManView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams lalayoutParams = owner.menuLayout.getLayoutParams();
        lalayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        owner.menuLayout.setLayoutParams(lalayoutParams);
    }
}
