/*
 * Clear button handler that empties only the owner's inputH field, while inputV is cleared by
 * ScanCodeTextClearListener.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

class ScanCodeClearListener implements View.OnClickListener {
    final ScanCodeView_vertical owner;

    ScanCodeClearListener(ScanCodeView_vertical owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.inputH.getText().clear();
    }
}
