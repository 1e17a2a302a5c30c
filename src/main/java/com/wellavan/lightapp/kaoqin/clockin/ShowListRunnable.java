/*
 * Makes the holder's content root visible when run; it takes no other action.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.view.View;

class ShowListRunnable implements Runnable {
    final ClockInListHolder host;
    ShowListRunnable(ClockInListHolder handler) {
        this.host = handler;
    }

    @Override
    public void run() {
        this.host.contentRoot.setVisibility(View.VISIBLE);
    }
    
}
