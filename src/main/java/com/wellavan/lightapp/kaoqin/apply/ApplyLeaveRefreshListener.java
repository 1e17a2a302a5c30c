package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.CustomForDeteleListview;

/**
 * Pull-down refresh callback. Note that it calls the fragment's loadMore.
 */
class ApplyLeaveRefreshListener implements
        CustomForDeteleListview.OnRefreshListener {
    final ApplyLeaveListFragment owner;

    ApplyLeaveRefreshListener(ApplyLeaveListFragment paramApplyLeaveListFragment) {
        this.owner = paramApplyLeaveListFragment;
    }

    @Override
    public void onRefresh() {
        this.owner.loadMore();
    }
}
