/*
 * Pull-to-refresh callback for ApplyCheckListFragment: each pull calls the fragment's loadData
 * with true, and the listener holds no other state.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class ApplyCheckPullRefreshListener implements CustomListview.OnRefreshListener {
    final ApplyCheckListFragment fragment;

    ApplyCheckPullRefreshListener(ApplyCheckListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullRefresh() {
        this.fragment.loadData(true);
    }
}
