package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.NoNetView;

/**
 * Retry action for the empty error view of the own-applications list.
 */
class NetErrorRetryListener implements
        NoNetView.NetErrorOptClickListener {
    final ApplyListHandler owner;

    NetErrorRetryListener(ApplyListHandler paramApplyListHandler) {
        this.owner = paramApplyListHandler;
    }

    @Override
    public void netErrorOptClick() {
        this.owner.owner.activity.showLoading();
        // Retry reloads from the newest page, as a pull-down does.
        this.owner.owner.refresh();
    }
}
