/*
 * Retry action for a failed copy-to list with no rows: shows loading and calls requestList
 * directly, keeping the fragment's current refreshing flag and filters.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.NoNetView;

class CopyToAskLeaveNetErrorRetryListener implements
        NoNetView.NetErrorOptClickListener {
    final CopyToAskLeaveListHandler owner;

    CopyToAskLeaveNetErrorRetryListener(CopyToAskLeaveListHandler handler) {
        this.owner = handler;
    }

    @Override
    public void netErrorOptClick() {
        this.owner.owner.activity.showLoading();
        this.owner.owner.requestList();
    }
}
