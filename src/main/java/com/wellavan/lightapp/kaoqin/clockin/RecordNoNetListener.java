/*
 * Retry action that RecordHandler attaches to the status view when a record request fails with
 * nothing to show: it hides the view, shows the list and restarts its refresh.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.view.View;

import com.wellavan.lightapp.view.NoNetView;

class RecordNoNetListener implements NoNetView.NetErrorOptClickListener {
    final RecordHandler handler;

    RecordNoNetListener(RecordHandler handler) {
        this.handler = handler;
    }

    @Override
    public void netErrorOptClick() {
        handler.fragment.noNetView.setVisibility(View.GONE);
        handler.fragment.listView.setVisibility(View.VISIBLE);
        handler.fragment.listView.startRefresh();
    }
}
