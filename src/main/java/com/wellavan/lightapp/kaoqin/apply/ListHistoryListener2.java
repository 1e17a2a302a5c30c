package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.CustomForDeteleListview;

/**
 * Load-more callback. Note that it calls the fragment's refresh, mirroring the swap in
 * ListRefreshListener2.
 */
class ListHistoryListener2 implements
        CustomForDeteleListview.OnLoadMoreListener {
    final ApplyLeaveListFragment owner;

    ListHistoryListener2(ApplyLeaveListFragment paramApplyLeaveListFragment) {
        this.owner = paramApplyLeaveListFragment;
    }

    @Override
    public void onLoadMore() {
        this.owner.refresh();
    }
}
