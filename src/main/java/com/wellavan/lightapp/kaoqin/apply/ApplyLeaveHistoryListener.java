package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.CustomForDeteleListview;

/**
 * Load-more callback: asks the fragment for the next, older page.
 */
class ApplyLeaveHistoryListener implements
        CustomForDeteleListview.OnLoadMoreListener {
    final ApplyLeaveListFragment owner;

    ApplyLeaveHistoryListener(ApplyLeaveListFragment paramApplyLeaveListFragment) {
        this.owner = paramApplyLeaveListFragment;
    }

    @Override
    public void onLoadMore() {
        this.owner.loadMore();
    }
}
