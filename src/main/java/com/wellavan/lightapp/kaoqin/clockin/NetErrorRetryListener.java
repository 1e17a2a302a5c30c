/*
 * Retry action for the error view: hides it, shows the list again and calls startRefresh, the same
 * call onCreateView uses to begin the first load.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.view.View;

import com.wellavan.lightapp.view.NoNetView;

class NetErrorRetryListener implements NoNetView.NetErrorOptClickListener {
    final ClockInMessageHandler handler;

    NetErrorRetryListener(ClockInMessageHandler clockInMessageHandler) {
        this.handler = clockInMessageHandler;
    }

    @Override
    public void netErrorOptClick() {
        handler.owner.noNetView.setVisibility(View.GONE);
        handler.owner.listView.setVisibility(View.VISIBLE);
        handler.owner.listView.startRefresh();
    }
}
