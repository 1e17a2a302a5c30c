/*
 * Connects the list's pull-down gesture to ApplyListFragment.refresh, which requests the newest
 * page with an empty cursor. The handler ends the refresh state when the reply arrives.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.view.CustomForDeteleListview;

class ApplyListFragmentRefreshListener implements CustomForDeteleListview.OnRefreshListener {
    final ApplyListFragment owner;

    ApplyListFragmentRefreshListener(ApplyListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRefresh() {
        owner.refresh();
    }
}
