/*
 * Clears the selection of the select view it was built with on each tap, whichever view was
 * tapped.
 */
package com.wellavan.lightapp.syorder.view;

import android.view.View;

class SelectViewPrimaryClickListener implements View.OnClickListener {

    final SyBaseSelectViewNew selectView;

    SelectViewPrimaryClickListener(SyBaseSelectViewNew selectView) {
        this.selectView = selectView;
    }

    @Override
    public void onClick(View v) {
        selectView.clearSelection();
    }
}
