/*
 * Retry action for the own-applications status view after a failed list reply. It shows progress
 * and calls refresh, which queries newer data and replaces the rows.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.NoNetView;

class AskLeaveNetErrorListener implements NoNetView.NetErrorOptClickListener {
    final AskLeaveListHandler handler;

    AskLeaveNetErrorListener (final AskLeaveListHandler handler) {
        this.handler = handler;
    }

    @Override
    public void netErrorOptClick() {
        this.handler.fragment.host.showProgress();
        this.handler.fragment.refresh();
    }
}
