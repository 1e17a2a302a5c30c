/*
 * Makes the activity's popupRoot visible when run; popupRoot must be non-null by then, or run
 * throws a NullPointerException.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

 class CheckShowViewTask implements Runnable {
    final NewKaoQinApplyFragmentCheckActy activity;

     CheckShowViewTask(NewKaoQinApplyFragmentCheckActy activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.popupRoot.setVisibility(View.VISIBLE);
    }
}
