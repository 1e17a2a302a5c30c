/*
 * Routes the list's pull-to-refresh callback to CheckApplyListFragment.reload, which clears the
 * rows and requests a fresh first page.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CheckListRefreshListener implements CustomListview.OnRefreshListener {

    final CheckApplyListFragment fragment;

    CheckListRefreshListener(CheckApplyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reload();

    }

}
