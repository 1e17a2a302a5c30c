/*
 * Clear button handler that empties only the owner's inputV field, while inputH is cleared by
 * ScanCodeClearListener.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

class ScanCodeTextClearListener implements View.OnClickListener {
    final ScanCodeView_vertical owner;

    ScanCodeTextClearListener(ScanCodeView_vertical owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.inputV.getText().clear();
    }
}
