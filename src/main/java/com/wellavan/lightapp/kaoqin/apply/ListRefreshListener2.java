package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.CustomForDeteleListview;

/**
 * Pull-down refresh callback. Note that it calls the fragment's loadMore.
 */
class ListRefreshListener2 implements
        CustomForDeteleListview.OnRefreshListener {
    final ApplyLeaveListFragment owner;

    ListRefreshListener2(ApplyLeaveListFragment paramApplyLeaveListFragment) {
        this.owner = paramApplyLeaveListFragment;
    }

    @Override
    public void onRefresh() {
        this.owner.loadMore();
    }
}
