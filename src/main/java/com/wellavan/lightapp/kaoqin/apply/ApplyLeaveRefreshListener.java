package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.CustomForDeteleListview;

/**
 * Pull-down refresh callback: reloads the fragment from the newest page.
 */
class ApplyLeaveRefreshListener implements
        CustomForDeteleListview.OnRefreshListener {
    final ApplyLeaveListFragment owner;

    ApplyLeaveRefreshListener(ApplyLeaveListFragment paramApplyLeaveListFragment) {
        this.owner = paramApplyLeaveListFragment;
    }

    @Override
    public void onRefresh() {
        this.owner.refresh();
    }
}
