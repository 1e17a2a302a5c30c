package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.NoNetView;

/**
 * Retry from the status view shows progress, then refreshes the list from the start.
 */
class NoNetRetryListener3 implements NoNetView.NetErrorOptClickListener {
    final ApplyListHandler3 owner;

    NoNetRetryListener3(ApplyListHandler3 handler) {
        owner = handler;
    }

    @Override
    public void netErrorOptClick() {
        owner.owner.activity.showProgress();
        owner.owner.refresh();
    }
}
