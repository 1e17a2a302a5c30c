/*
 * Click listener that closes the fragment's explainPopup when it exists and is showing; otherwise
 * the click does nothing.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {

    final ClockInListFragment fragment;
    PopupDismissListener(ClockInListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.explainPopup != null && fragment.explainPopup.isShowing()) {
            fragment.explainPopup.dismiss();
        }
    }
}
