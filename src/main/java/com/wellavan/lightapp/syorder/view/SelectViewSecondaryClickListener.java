/*
 * Opens the select page of the select view it was built with on each tap, whichever view was
 * tapped.
 */
package com.wellavan.lightapp.syorder.view;

import android.view.View;

class SelectViewSecondaryClickListener implements View.OnClickListener {

    final SyBaseSelectViewNew selectView;

    SelectViewSecondaryClickListener(SyBaseSelectViewNew selectView) {
        this.selectView = selectView;
    }

    @Override
    public void onClick(View v) {
        selectView.openSelectPage();
    }
}
