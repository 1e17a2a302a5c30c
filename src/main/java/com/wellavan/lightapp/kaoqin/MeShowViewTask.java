/*
 * Makes the activity's popupRoot visible when run; popupRoot must already be non-null, or run
 * throws.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

class MeShowViewTask implements Runnable {
    final NewKaoQinApplyFragmentMeActy activity;

    MeShowViewTask(NewKaoQinApplyFragmentMeActy activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.popupRoot.setVisibility(View.VISIBLE);
    }
}
