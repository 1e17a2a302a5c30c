/*
 * Opens the selection screen of the spinner view it was built with on each tap, without checking
 * whether the view is editable.
 */
package com.wellavan.lightapp.syorder.view;

import android.view.View;

class SpinnerClickListener implements View.OnClickListener {

    final SySpinnerView spinnerView;

    SpinnerClickListener(SySpinnerView spinnerView) {
        super();
        this.spinnerView = spinnerView;
    }

    @Override
    public void onClick(View v) {
        spinnerView.openSelectActivity();
    }
}
