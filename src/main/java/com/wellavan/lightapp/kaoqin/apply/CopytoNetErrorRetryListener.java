package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.NoNetView;

/**
 * Retry for the copy-to list's error view.
 */
class CopytoNetErrorRetryListener implements
        NoNetView.NetErrorOptClickListener {
    final CopytoListHandler owner;

    CopytoNetErrorRetryListener(CopytoListHandler paramCopytoListHandler) {
        this.owner = paramCopytoListHandler;
    }

    @Override
    public void netErrorOptClick() {
        this.owner.owner.activity.showLoading();
        // Calls requestList directly, so it keeps the current refreshing mode and cursor.
        this.owner.owner.requestList();
    }
}
