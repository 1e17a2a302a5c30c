/*
 * Click handler that calls the owner's openOcrScan, the same call made by
 * ScanCodeSecondClickListener.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

class ScanCodeClickListener implements View.OnClickListener {
    final ScanCodeView_vertical owner;

    ScanCodeClickListener(ScanCodeView_vertical owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.openOcrScan();
    }
}
