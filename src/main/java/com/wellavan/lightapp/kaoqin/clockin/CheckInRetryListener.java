/*
 * Retry action on the status view shown after a network failure with an empty list: hides the
 * status view, shows the list again and starts its refresh.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.view.View;

import com.wellavan.lightapp.view.NoNetView;

class CheckInRetryListener implements NoNetView.NetErrorOptClickListener {

    final CheckInHandler handler;
    CheckInRetryListener(CheckInHandler handler) {
        this.handler = handler;
    }

    @Override
    public void netErrorOptClick() {
        handler.fragment.noNetView.setVisibility(View.GONE);
        handler.fragment.listView.setVisibility(View.VISIBLE);
        handler.fragment.listView.startRefresh();
    }
}
