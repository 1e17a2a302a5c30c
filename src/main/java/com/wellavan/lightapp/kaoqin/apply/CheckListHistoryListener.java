/*
 * Routes the list's history callback to CheckApplyListFragment.loadMore, which appends the page
 * older than the last row.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CheckListHistoryListener implements CustomListview.HistoryListener {

    final CheckApplyListFragment fragment;

    CheckListHistoryListener(CheckApplyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadHistory() {
        fragment.loadMore();// 上拉加载
    }

}
