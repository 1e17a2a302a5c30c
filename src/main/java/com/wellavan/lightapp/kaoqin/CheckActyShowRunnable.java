/*
 * A runnable that sets the CheckActy screen's popup root view to visible when it runs, and holds
 * no other state.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

class CheckActyShowRunnable implements Runnable {
    final NewKaoQinApplyFragmentCheckActy acty;

    CheckActyShowRunnable(final NewKaoQinApplyFragmentCheckActy acty) {
        this.acty = acty;
    }

    @Override
    public void run() {
        // This makes the popup content visible.
        this.acty.popupRoot.setVisibility(View.VISIBLE);
    }
}
