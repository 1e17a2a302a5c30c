/*
 * Second click handler that calls the owner's openOcrScan, the same call made by
 * ScanCodeClickListener.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

class ScanCodeSecondClickListener implements View.OnClickListener {
    final ScanCodeView_vertical owner;

    ScanCodeSecondClickListener(ScanCodeView_vertical owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.openOcrScan();
    }
}
