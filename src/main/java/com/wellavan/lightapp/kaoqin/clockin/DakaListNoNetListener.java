/*
 * Retry action for the list's status view: it hides the view, shows the list again and restarts
 * its refresh. It reaches the fragment through the handler that installed it.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.view.View;

import com.wellavan.lightapp.view.NoNetView;

class DakaListNoNetListener implements NoNetView.NetErrorOptClickListener {
    final DakaListHandler handler;

    DakaListNoNetListener(DakaListHandler handler) {
        this.handler = handler;
    }

    @Override
    public void netErrorOptClick() {
        handler.fragment.noNetView.setVisibility(View.GONE);
        handler.fragment.listView.setVisibility(View.VISIBLE);
        handler.fragment.listView.startRefresh();
    }
}
