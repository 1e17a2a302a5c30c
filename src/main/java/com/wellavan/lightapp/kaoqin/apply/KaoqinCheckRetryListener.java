package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.NoNetView;

/**
 * Retry action for the list's no-network view. It shows the loader and reloads from the newest
 * entry.
 */
class KaoqinCheckRetryListener implements NoNetView.NetErrorOptClickListener {
    final CheckHandler handler;

    KaoqinCheckRetryListener(CheckHandler handler) {
        this.handler = handler;
    }

    @Override
    public void netErrorOptClick() {
       this.handler.owner.activity.showLoadingDialog();
       this.handler.owner.refreshFromStart();
    }
}
