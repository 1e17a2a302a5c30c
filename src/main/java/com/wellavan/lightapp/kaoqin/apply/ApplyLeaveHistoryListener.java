package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.CustomForDeteleListview;

/**
 * Load-more callback. Note that it calls the fragment's refresh, mirroring the swap in
 * ApplyLeaveRefreshListener.
 */
class ApplyLeaveHistoryListener implements
        CustomForDeteleListview.OnLoadMoreListener {
    final ApplyLeaveListFragment owner;

    ApplyLeaveHistoryListener(ApplyLeaveListFragment paramApplyLeaveListFragment) {
        this.owner = paramApplyLeaveListFragment;
    }

    @Override
    public void onLoadMore() {
        this.owner.refresh();
    }
}
