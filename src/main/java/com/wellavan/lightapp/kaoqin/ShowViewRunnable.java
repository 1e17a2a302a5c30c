/*
 * Makes the activity's popRoot view visible whenever this runnable is run or posted.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final NewKaoQinCopytoFragmentActy activity;

    ShowViewRunnable(NewKaoQinCopytoFragmentActy activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.popRoot.setVisibility(View.VISIBLE);
    }
}
